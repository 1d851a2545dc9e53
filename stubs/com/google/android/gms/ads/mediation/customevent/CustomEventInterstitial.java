// Stand-in for the Google Mobile Ads SDK's CustomEventInterstitial (the SDK is not served here): what
// the SDK loads a custom interstitial through.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import unnamed.AdListener;
import unnamed.AdRequest;

public interface CustomEventInterstitial {
    void requestInterstitialAd(Context context, AdListener listener, String serverParameter, AdRequest mediationAdRequest, Bundle mediationExtras);

    void showInterstitial();

    void onDestroy();

    void onPause();

    void onResume();
}
