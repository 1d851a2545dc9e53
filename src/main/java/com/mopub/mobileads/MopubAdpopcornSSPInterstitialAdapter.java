/*
 * Adapts an Adpopcorn SSP interstitial into a MoPub custom interstitial. loadInterstitial creates
 * the ad for the "pid" placement, attaches load and show listeners that forward events to MoPub
 * and starts loading; showInterstitial displays it only after the load listener has marked it
 * loaded, and onInvalidate destroys it.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.InterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

import java.util.Map;

public class MopubAdpopcornSSPInterstitialAdapter extends CustomEventInterstitial {

    public CustomEventInterstitialListener mInterstitialListener;
    public InterstitialAd interstitialAd = null;
    /**
     * Set true by the load callback and false on a failed load or a close, so showInterstitial
     * only shows between a successful load and the close callback.
     */
    public boolean is_loaded = false;


    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;

        try {
            if (serverExtras.containsKey("pid")) {
                String pid = serverExtras.get("pid");

                interstitialAd = new InterstitialAd(context);
                interstitialAd.setPlacementId(pid);

                interstitialAd.setInterstitialLoadEventCallbackListener(new IInterstitialLoadEventCallbackListener() {
                    @Override
                    public void OnInterstitialLoaded() {
                        is_loaded = true;
                        mInterstitialListener.onInterstitialLoaded();
                    }
                    @Override
                    public void OnInterstitialReceiveFailed(SSPErrorCode eCode) {
                        is_loaded = false;
                        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }); // end of setInterstitialLoadEventCallbackListener


                interstitialAd.setInterstitialShowEventCallbackListener(new IInterstitialShowEventCallbackListener() {
                    @Override
                    public void OnInterstitialOpened() {
                        mInterstitialListener.onInterstitialShown();
                    }

                    @Override
                    public void OnInterstitialClosed(int iReason) {
                        is_loaded = false;
                        mInterstitialListener.onInterstitialDismissed();
                    }

                    @Override
                    public void OnInterstitialOpenFailed(SSPErrorCode eCode) {
                        // An open failure is reported as UNSPECIFIED and leaves is_loaded true.
                        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
                    }
                }); // end of setInterstitialShowEventCallbackListener


                interstitialAd.loadAd();

            } else {
                // A missing "pid" fails with ADAPTER_CONFIGURATION_ERROR, while an exception
                // during setup fails with NETWORK_NO_FILL.
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }

        } catch (Exception e) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void showInterstitial() {

        // An exception from showAd is caught and nothing is reported to the listener.
        if (interstitialAd != null && is_loaded == true) {
            try {
                interstitialAd.showAd();
            } catch (Exception e) {
            }
        } else {
            // Before any loadInterstitial there is no ad object and nothing is reported; with an
            // ad that is not loaded, the listener gets NETWORK_NO_FILL.
            if (interstitialAd != null) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    @Override
    public void onInvalidate() {
        // Clearing the reference makes a second call, or a later showInterstitial, do nothing.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
