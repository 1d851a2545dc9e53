/*
 * Adapts AdPie banners to MoPub's custom banner interface, with two pieces of state shared by all
 * instances through static fields. One is the time of the last accepted request, used to reject
 * requests less than a second apart. The other is a request counter that alternates between two
 * slot ids. loadBanner validates the server extras, initializes the AdPie SDK if needed and loads
 * an AdPieBannerView whose listener forwards results to the MoPub listener. An exception during
 * loadBanner is reported as NETWORK_NO_FILL, and onInvalidate detaches and destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.AdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubAdpieBannerAdapter extends CustomEventBanner {

    public AdPieBannerView adView;
    public CustomEventBannerListener mBannerListener;

    /**
     * Counts requests that passed the throttle and the id checks, across all instances; its parity
     * picks the slot id.
     */
    public static long viewCount;
    /**
     * Milliseconds of the last request that passed the throttle, shared by all instances. It
     * starts at 0, so a first request passes.
     */
    public static long last_banner_request;

    public MopubAdpieBannerAdapter() {}

    @Override
    public void loadBanner(Context context,
                              CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {
        mBannerListener = customEventBannerListener;

        try {
            long current = System.currentTimeMillis();
            // Requests under 1000 ms after the last accepted one fail with NETWORK_NO_FILL and
            // leave the timestamp unchanged. With a last request at 5000, one at 5600 is rejected
            // and one at 6000 is accepted.
            if ((current - last_banner_request) < 1000) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
                return;
            }
            // The timestamp is updated before the ids are checked, so a request with missing ids
            // still starts a new one-second window.
            last_banner_request = current;

            if (!serverExtras.containsKey("mId") || !serverExtras.containsKey("sId")) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
                return;
            }

            String appId = serverExtras.get("mId");
            String slotId = serverExtras.get("sId");

            // Alternate to the secondary slot on every other request
            if (viewCount%2==1 && serverExtras.containsKey("sId1")) {
                slotId = serverExtras.get("sId1");
            }
            // The counter grows whether or not sId1 exists. With sId1 present, counts 0, 1 and 2
            // use sId, sId1 and sId.
            viewCount++;

            // The SDK is initialized once, with the application context and mId as app id. Later
            // requests skip this step, so a different mId is not applied.
            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(context.getApplicationContext(), appId);
            }

            adView = new AdPieBannerView(context);
            adView.setSlotId(slotId);
            adView.setAdListener(new AdView.AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    if (mBannerListener != null) {
                        // Codes 100, 104, 105 and 110 map to NETWORK_NO_FILL, SERVER_ERROR,
                        // INTERNAL_ERROR and NETWORK_TIMEOUT. Codes 101 and 109, and any other
                        // code, become UNSPECIFIED.
                        switch (error) {
                            case 100:
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                                break;
                            case 104:
                                mBannerListener.onBannerFailed(MoPubErrorCode.SERVER_ERROR);
                                break;
                            case 105:
                                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                                break;
                            case 110:
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_TIMEOUT);
                                break;
                            case 101:
                            case 109:
                                mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
                                break;
                            default:
                                mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (mBannerListener != null) {
                        try {
                            // If the listener throws while taking the loaded view, the load is
                            // reported as INTERNAL_ERROR instead.
                            mBannerListener.onBannerLoaded(adView);
                        } catch (Exception e) {
                            mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    if (mBannerListener != null) {
                        mBannerListener.onBannerClicked();
                    }
                }
            });
            adView.load();
        } catch (Exception e) {
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {
        // An exception while detaching or destroying still clears the field.
        try {
            if (adView != null) {
                Views.removeFromParent(adView);
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            adView = null;
        }
    }

    /**
     * Inner subclass of AdView whose window attach and detach callbacks are overridden with empty
     * bodies, so AdView's own handling of those two events never runs for this view.
     */
    public class AdPieBannerView extends AdView {

        public AdPieBannerView(Context context) {
            super(context);
        }

        @Override
        public void onAttachedToWindow() {

        }

        @Override
        public void onDetachedFromWindow() {

        }
    }
}
