// Stand-in for the Google Mobile Ads SDK's CustomEventAdapter (the SDK is not served here): the
// adapter that runs a custom event; its listener `c` passes each call of the custom event on to the
// app's mediation listener `b`, naming the adapter it holds in `adapter`.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public class CustomEventAdapter {

    public static class c implements CustomEventInterstitialListener {
        public final CustomEventAdapter adapter;
        public final MediationInterstitialListener b;

        public c(CustomEventAdapter adapter, MediationInterstitialListener listener) {
            this.adapter = adapter;
            b = listener;
        }

        public void onAdFailedToLoad(int errorCode) {
            b.onAdFailedToLoad(adapter, errorCode);
        }

        public void onAdOpened() {
            b.onAdOpened(adapter);
        }

        public void onAdClosed() {
            b.onAdClosed(adapter);
        }

        public void onAdClicked() {
            b.onAdClicked(adapter);
        }

        public void onAdLeftApplication() {
            b.onAdLeftApplication(adapter);
        }
    }
}
