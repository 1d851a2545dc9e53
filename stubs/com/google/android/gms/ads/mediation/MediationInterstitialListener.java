// Stand-in for the Google Mobile Ads SDK's MediationInterstitialListener (the SDK is not served here):
// what the app hears from an interstitial adapter.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

public interface MediationInterstitialListener {
    void onAdLoaded(CustomEventAdapter adapter);

    void onAdFailedToLoad(CustomEventAdapter adapter, int errorCode);

    void onAdOpened(CustomEventAdapter adapter);

    void onAdClosed(CustomEventAdapter adapter);

    void onAdClicked(CustomEventAdapter adapter);

    void onAdLeftApplication(CustomEventAdapter adapter);
}
