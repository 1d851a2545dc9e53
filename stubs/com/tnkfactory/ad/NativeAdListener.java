// Stand-in for the Tnk ad SDK's NativeAdListener (the Tnk SDK is not served here): the callbacks of
// one native ad asked for with TnkSession.prepareNativeAd.
package com.tnkfactory.ad;

public interface NativeAdListener {
    void onLoad(NativeAdItem item);

    void onShow();

    void onClick();

    void onFailure(int errCode);
}
