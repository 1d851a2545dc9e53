/*
 * Adapts AppLovin banners to MoPub's custom banner interface. loadBanner checks the context
 * against the SDK version, picks a banner or MREC size from the width and height in localExtras,
 * builds the view through createAdView and starts a load. The view's load and click listeners
 * forward results to the MoPub listener and translate AppLovin error codes into MoPubErrorCode
 * values. Each early exit reports a failure to the listener when one is given, and onInvalidate
 * does nothing.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class AppLovinCustomEventBanner
        extends CustomEventBanner {
    public AppLovinCustomEventBanner() {
    }

    /**
     * Builds the AppLovinAdView by reflection, so the constructor is looked up at run time. Below
     * SDK code 710 the constructor takes an Activity, and from 710 it takes a Context. From 750,
     * an overload that takes a zone is used when serverExtras has a zone_id. On any Throwable it
     * reports ADAPTER_CONFIGURATION_ERROR itself and returns null, which loadBanner treats as a
     * failure already reported.
     */
    public final AppLovinAdView createAdView(AppLovinAdSize size, Map<String, String> serverExtras, Context context, CustomEventBanner.CustomEventBannerListener listener) {
        AppLovinAdView adView;
        try {
            // The context parameter type of the AppLovinAdView constructor depends on the SDK version
            Class contextClass;
            if (AppLovinSdk.VERSION_CODE < 710) {
                contextClass = Activity.class;
            } else {
                contextClass = Context.class;
            }

            // With SDK code 750 or higher and a zone_id present, the zone id is passed as the
            // extra String argument. Otherwise, for example code 720 with a zone_id, the zone is
            // ignored and the two-argument constructor is used.
            if (AppLovinSdk.VERSION_CODE >= 750 && serverExtras != null && serverExtras.containsKey("zone_id")) {
                adView = AppLovinAdView.class.getConstructor(AppLovinAdSize.class, String.class, contextClass).newInstance(size, serverExtras.get("zone_id"), context);
            } else {
                adView = AppLovinAdView.class.getConstructor(AppLovinAdSize.class, contextClass).newInstance(size, context);
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }

            adView = null;
        }

        return adView;
    }

    @Override
    public void loadBanner(Context context, CustomEventBanner.CustomEventBannerListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        // SDKs older than 710 offer only the Activity constructor, so any other Context fails here
        // before any size or view work.
        if (AppLovinSdk.VERSION_CODE < 710 && !(context instanceof Activity)) {
            if (listener != null) {
                listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }

            return;
        }

        AppLovinAdSize size = null;
        if (localExtras != null && !localExtras.isEmpty()) {
            try {
                // A missing key makes the Integer unboxing throw, and a non-Integer value makes
                // the cast throw. The catch below swallows both and leaves size null, which ends
                // in ADAPTER_CONFIGURATION_ERROR.
                int width = ((Integer) localExtras.get("com_mopub_ad_width")).intValue();
                int height = ((Integer) localExtras.get("com_mopub_ad_height")).intValue();
                if (width > 0 && height > 0) {
                    // Heights within 10 of 50 pick BANNER, so 40 through 60 all map to it. Any
                    // other positive height up to the MREC height picks MREC, and taller heights
                    // leave size null.
                    if (Math.abs(50 - height) <= 10) {
                        size = AppLovinAdSize.BANNER;
                    } else if (height <= AppLovinAdSize.MREC.getHeight()) {
                        size = AppLovinAdSize.MREC;
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        if (size != null) {
            try {
                AppLovinSdk.getInstance(context).setPluginVersion("MoPub-2.0");
                final AppLovinAdView adView = this.createAdView(size, serverExtras, context, listener);
                // A null view means createAdView has already sent the failure, so returning here
                // avoids a second callback.
                if (adView == null) return;
                adView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        if (listener != null) {
                            try {
                                listener.onBannerLoaded(adView);
                            } catch (Exception e) {
                                // If the listener throws while taking the loaded view, the load is
                                // reported as INTERNAL_ERROR instead.
                                listener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                            }
                        }

                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        if (listener != null) {
                            // Maps -103 to NO_CONNECTION, -102 to NETWORK_TIMEOUT, -1 to
                            // NETWORK_INVALID_STATE and 204 to NETWORK_NO_FILL; every other code
                            // becomes UNSPECIFIED.
                            listener.onBannerFailed(errorCode == -103 ? MoPubErrorCode.NO_CONNECTION : (errorCode == -102 ? MoPubErrorCode.NETWORK_TIMEOUT : (errorCode == -1 ? MoPubErrorCode.NETWORK_INVALID_STATE : (errorCode == 204 ? MoPubErrorCode.NETWORK_NO_FILL : MoPubErrorCode.UNSPECIFIED))));
                        }

                    }
                });
                // Display and hide events are accepted but not forwarded to MoPub.
                adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {
                    }
                });
                adView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {
                        if (listener != null) {
                            // A click is reported as a banner click and then as leaving the
                            // application, in that order.
                            listener.onBannerClicked();
                            listener.onLeaveApplication();
                        }

                    }
                });
                adView.loadNextAd();
            } catch (Exception e) {
                // Any exception while setting up the view or requesting the ad is reported as
                // NETWORK_NO_FILL.
                if (listener != null) {
                    listener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        } else if (listener != null) {
            // No usable size, whether from empty extras, a non-positive width or height, or a
            // height too tall for MREC, is a configuration failure.
            listener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void onInvalidate() {
    }
}
