// Stand-in for the Tnk ad SDK's BannerAdListener (the Tnk SDK is not served here): the callbacks of
// a BannerAdView.
package com.tnkfactory.ad;

public interface BannerAdListener {
    void onShow();

    void onClick();

    void onFailure(int errCode);
}
