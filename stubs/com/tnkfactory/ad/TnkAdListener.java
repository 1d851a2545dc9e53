// Stand-in for the Tnk ad SDK's TnkAdListener (the Tnk SDK is not served here): the callbacks of an
// interstitial or video ad. onClose gets how the ad was closed.
package com.tnkfactory.ad;

public interface TnkAdListener {
    int CLOSE_SIMPLE = 0;
    int CLOSE_EXIT = 2;

    void onClose(int type);

    void onFailure(int errCode);

    void onLoad();

    void onShow();
}
