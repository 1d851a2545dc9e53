// Stand-in for the Google Mobile Ads SDK's CustomEventAdapter (the SDK is not served here): the
// adapter that runs a custom event; its listener `c` passes each call of the custom event on to the
// app's mediation listener `b`, naming the adapter `this$0`.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.MediationInterstitialListener;

import unnamed.AdListener;

public class CustomEventAdapter {

    public static class c implements AdListener {
        public final CustomEventAdapter this$0;
        public final MediationInterstitialListener b;

        public c(CustomEventAdapter adapter, MediationInterstitialListener listener) {
            this$0 = adapter;
            b = listener;
        }

        public void onAdFailedToLoad(int errorCode) {
            b.onAdFailedToLoad(this$0, errorCode);
        }

        public void onAdOpened() {
            b.onAdOpened(this$0);
        }

        public void onAdClosed() {
            b.onAdClosed(this$0);
        }

        public void onAdClicked() {
            b.onAdClicked(this$0);
        }

        public void onAdLeftApplication() {
            b.onAdLeftApplication(this$0);
        }
    }
}
