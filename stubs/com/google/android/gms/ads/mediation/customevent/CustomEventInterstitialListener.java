// Stand-in for the Google Mobile Ads SDK's CustomEventInterstitialListener (the SDK is not served
// here): the listener the SDK hands a custom interstitial with each request, for load failures with
// their error code and what the shown ad does.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdLeftApplication();
}
