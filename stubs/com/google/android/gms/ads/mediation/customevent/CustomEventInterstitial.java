// Stand-in for the Google Mobile Ads SDK's CustomEventInterstitial (the SDK is not served here): what
// the SDK loads a custom interstitial through.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
    void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle mediationExtras);

    void showInterstitial();

    void onDestroy();

    void onPause();

    void onResume();
}
