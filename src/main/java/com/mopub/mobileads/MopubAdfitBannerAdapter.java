/*
 * Adapts AdFit banners to MoPub's custom banner interface. loadBanner keeps the listener in a
 * field, then creates a BannerAdView with the appcode from serverExtras as its client id and
 * starts a load. The view's AdListener forwards clicks, failures and the loaded view through that
 * field, and onInvalidate tears the view down.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubAdfitBannerAdapter extends CustomEventBanner {

    public BannerAdView adView;
    public CustomEventBannerListener mBannerListener;

    public MopubAdfitBannerAdapter() {}

    @Override
    public void loadBanner(Context context,
                             CustomEventBanner.CustomEventBannerListener bannerListener,
                             Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = bannerListener;

        // A missing or null appcode stops the load with ADAPTER_CONFIGURATION_ERROR before any
        // view is created.
        boolean isInvalid = serverExtras.get("appcode") == null;
        if (isInvalid) {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        String appCode = serverExtras.get("appcode");
        adView = new BannerAdView(context);
        adView.setAdListener(new AdListener() {
            @Override public void onAdClicked() {
                mBannerListener.onBannerClicked();
            }
            @Override public void onAdFailed(int errorCode) {
                // Every AdFit error is reported as NETWORK_NO_FILL; errorCode itself is not used.
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }

            @Override public void onAdLoaded() {
                mBannerListener.onBannerLoaded(adView);
            }
        });
        adView.setClientId(appCode);
        adView.loadAd();
    }

    @Override
    public void onInvalidate() {
        // The view is detached, destroyed and the field is cleared, so a second call finds null
        // and does nothing.
        if (adView != null) {
            Views.removeFromParent(adView);
            adView.destroy();
            adView = null;
        }
    }
}
