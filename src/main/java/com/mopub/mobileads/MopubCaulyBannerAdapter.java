package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubCaulyBannerAdapter extends CustomEventBanner implements CaulyAdViewListener {

    public MopubCaulyAdView caulyAdView;
    public CustomEventBannerListener mBannerListener;


    public static long last_banner_request = 0;

    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.mBannerListener = customEventBannerListener;

        try {

            long current_banner_request = System.currentTimeMillis();
            long delta = current_banner_request - last_banner_request;
            if (delta < 20000) {
                if (mBannerListener != null) mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                return;
            }

            last_banner_request = current_banner_request;

            boolean hasAppCode = serverExtras.get("appcode") != null;

            if (!hasAppCode) {
                this.mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

            } else {
                String appCode = serverExtras.get("appcode");

                CaulyAdInfo adInfo = new CaulyAdInfoBuilder(appCode)
                        .effect("None")
                        .enableDefaultBannerAd(false)
                        .bannerHeight("Fixed_50")
                        .dynamicReloadInterval(false)
                        .reloadInterval(120)
                        .build();

                caulyAdView = new MopubCaulyAdView(context);
                caulyAdView.setAdInfo(adInfo);
                caulyAdView.setAdViewListener(this);
                caulyAdView.onAttachedToWindow();
                caulyAdView.onWindowVisibilityChanged(View.VISIBLE);

            }

        } catch (Exception e) {
            if (this.mBannerListener != null) {
                this.mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    public class MopubCaulyAdView extends CaulyAdView {

        public MopubCaulyAdView( Context context) {
            super(context);
        }
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
        }
        @Override
        public void onClickAd() {
            super.onClickAd();
            if (mBannerListener != null) {
                mBannerListener.onBannerClicked();
            }

        }
    }

    @Override
    public void onReceiveAd(CaulyAdView adView, boolean isChargeableAd) {
        adView.pause();
        if(isChargeableAd == false) {
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
        else{
            if (mBannerListener != null) {
                try {
                    mBannerListener.onBannerLoaded(adView);
                } catch (Exception e) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                }
            }

        }
    }

    @Override
    public void onFailedToReceiveAd(CaulyAdView adView, int errorCode, String errorMsg) {
        if (mBannerListener != null) {
            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onShowLandingScreen(CaulyAdView adView) {
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView adView) {
    }

    @Override
    public void onInvalidate() {
        try {
            if (caulyAdView != null) {
                Views.removeFromParent(caulyAdView);
                caulyAdView.destroy();
                caulyAdView = null;
            }
        } catch (Exception e) {
            caulyAdView = null;
        }
    }

}
