// Stand-in for the Tnk ad SDK's NativeAdManagerListener (the Tnk SDK is not served here): told when
// a NativeAdManager's ads are ready or could not be had.
package com.tnkfactory.ad;

public interface NativeAdManagerListener {
    void onLoad();

    void onFailure(int errCode);
}
