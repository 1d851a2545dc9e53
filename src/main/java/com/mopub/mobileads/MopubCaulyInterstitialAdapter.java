package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;

import java.util.Map;

public class MopubCaulyInterstitialAdapter extends CustomEventInterstitial implements CaulyInterstitialAdListener {

    public CaulyInterstitialAd mCaulyInter;
    public CustomEventInterstitialListener mInterstitialListener;

    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;

        try {

            boolean hasAppCode = serverExtras.get("appcode") != null && serverExtras.get("appcode").length() > 0;

            if (!hasAppCode) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

            } else {
                    String appCode = serverExtras.get("appcode");

                    CaulyAdInfo adInfo = new CaulyAdInfoBuilder(appCode)
                            .build();

                    mCaulyInter = new CaulyInterstitialAd();
                    mCaulyInter.setAdInfo(adInfo);
                    mCaulyInter.setInterstialAdListener(this);
                    mCaulyInter.requestInterstitialAd((Activity) context);

            }

        } catch (Exception e) {
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }


    @Override
    public void showInterstitial() {
        if (mCaulyInter != null) {
            try {
                mCaulyInter.show();
            } catch (Exception e) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
                return;
            }
            mInterstitialListener.onInterstitialShown();
        }
    }

    @Override
    public void onInvalidate() {
        if (mCaulyInter != null) {
            mCaulyInter.cancel();
            mCaulyInter = null;
        }
    }


    @Override
    public void onReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, boolean isChargeableAd) {

        if(!isChargeableAd) {
            caulyInterstitialAd.cancel();
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }else{
            mInterstitialListener.onInterstitialLoaded();
        }
    }

    @Override
    public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd, int errorCode, String errorMsg) {
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);

    }

    @Override
    public void onClosedInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
        mInterstitialListener.onInterstitialDismissed();
    }

    @Override
    public void onLeaveInterstitialAd(CaulyInterstitialAd caulyInterstitialAd) {
        mInterstitialListener.onInterstitialClicked();
    }
}
