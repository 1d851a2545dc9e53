/*
 * Adapts AdPie interstitials to MoPub's custom interstitial interface. loadInterstitial validates
 * the mId and sId extras, initializes the AdPie SDK if needed, then creates and loads an
 * InterstitialAd whose listener forwards load, click and dismiss events. showInterstitial must
 * follow loadInterstitial, and it acts only once the ad reports it is loaded. Any failure during
 * loading is reported as NETWORK_NO_FILL.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.InterstitialAd;

import java.util.Map;

public class MopubAdpieInterstitialAdapter extends CustomEventInterstitial {

    public InterstitialAd interstitialAd;
    public CustomEventInterstitialListener mInterstitialListener;

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        try {
            // Both ids are required; a missing one fails with NETWORK_NO_FILL before the SDK is
            // touched.
            if (!serverExtras.containsKey("mId") || !serverExtras.containsKey("sId")) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                return;
            }

            String appId = serverExtras.get("mId");
            String slotId = serverExtras.get("sId");

            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(context.getApplicationContext(), appId);
            }

            interstitialAd = new InterstitialAd(context, slotId);
            interstitialAd.setAdListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialListener.onInterstitialLoaded();
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    // The AdPie error code is not mapped; every load failure is NETWORK_NO_FILL.
                    mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }

                // The SDK's own shown event is not forwarded; onInterstitialShown is sent by
                // showInterstitial instead.
                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdClicked() {
                    mInterstitialListener.onInterstitialClicked();
                }

                @Override
                public void onAdDismissed() {
                    mInterstitialListener.onInterstitialDismissed();
                }
            });
            interstitialAd.load();
        } catch (Exception e) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void showInterstitial() {
        // An ad that is not yet loaded is ignored, with no callback. Shown is reported only after
        // show returns normally; if show throws, INTERNAL_ERROR is reported and shown is skipped.
        if (interstitialAd.isLoaded()) {
            try {
                interstitialAd.show();
            } catch(Exception e) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
                return;
            }
            mInterstitialListener.onInterstitialShown();
        }
    }

    /**
     * Nothing is released here, and the InterstitialAd stays in its field.
     */
    @Override
    public void onInvalidate() {

    }
}
