// Stand-in for the MoPub SDK's CustomEventInterstitial (the MoPub SDK is not served here): the base
// class that MoPub loads interstitial adapters through.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();

        void onLeaveApplication();
    }

    public abstract void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
                                          Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void showInterstitial();

    public abstract void onInvalidate();
}
