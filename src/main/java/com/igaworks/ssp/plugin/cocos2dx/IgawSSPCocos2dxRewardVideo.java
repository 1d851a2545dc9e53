/*
 * Static bridge between Cocos2d-x game code and one reward video ad bound to the current activity.
 * createInstance replaces the ad on each call, and loadAd and showAd post to the UI thread. The
 * listener registered by setInterstitialEventCallbackListener forwards every reward video event,
 * including the completion callbacks for each network, to a native method with the same arguments.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.IgawRewardVideoAd;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class IgawSSPCocos2dxRewardVideo {
    public static IgawRewardVideoAd rewardVideoAd;

    public static void createInstance() {
        rewardVideoAd = new IgawRewardVideoAd(IgawSSPCocos2dx.currentActivity);
    }

    /**
     * Exceptions while posting, such as one from a null currentActivity, are swallowed; the call
     * then does nothing and no callback reports it.
     */
    public static synchronized void loadAd() {

        try{
            IgawSSPCocos2dx.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (rewardVideoAd != null) {
                            rewardVideoAd.loadAd();
                        }
                    }
                }
            );
        }catch(Exception e){}
    }

    /**
     * Same posting scheme as loadAd; the null check on the ad is made on the UI thread.
     */
    public static synchronized void showAd() {
        try{
            IgawSSPCocos2dx.currentActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (rewardVideoAd != null) {
                                rewardVideoAd.showAd();
                            }
                        }
                    }
            );
        }catch(Exception e){}
    }

    public static void setPlacementId(String placementId) {
        if (rewardVideoAd != null) {
            rewardVideoAd.setPlacementId(placementId);
        }
    }


    /**
     * Implemented in native code and called from the listener below, each with the arguments of
     * its Java counterpart.
     */
    public native static void OnRewardVideoAdLoaded();
    public native static void OnRewardVideoAdLoadFailed(int errorCode, String errorMessage);
    public native static void OnRewardVideoAdOpened();
    public native static void OnRewardVideoAdOpenFalied();
    public native static void OnRewardVideoAdClosed();
    /**
     * The completion callbacks for each network carry that network's own reward value: none, an
     * int or a float.
     */
    public native static void OnAppLovinVideoCompleted();
    public native static void OnRewardVideoPlayCompleted(long resultType, String rewardString);
    public native static void OnAdMobVideoCompleted(int rewardValue);
    public native static void OnAppNextVideoCompleted();
    public native static void OnMintegralVideoCompleted(float rewardValue);
    public native static void OnAdColonyVideoCompleted(int rewardValue);
    public native static void OnVungleVideoCompleted();
    public native static void OnUnityAdsVideoCompleted();

    /**
     * Registers the reward video event listener on the current ad. It does nothing before
     * createInstance, and a later createInstance drops it, so it must be called again after each
     * new instance.
     */
    public static void setInterstitialEventCallbackListener() {
        if (rewardVideoAd != null) {
            rewardVideoAd.setRewardVideoAdEventCallbackListener(new IRewardVideoAdEventCallbackListener() {
                @Override
                public void OnRewardVideoAdLoaded() {
                    IgawSSPCocos2dxRewardVideo.OnRewardVideoAdLoaded();
                }

                @Override
                public void OnRewardVideoAdLoadFailed(SSPErrorCode sspErrorCode) {
                    IgawSSPCocos2dxRewardVideo.OnRewardVideoAdLoadFailed(sspErrorCode.getErrorCode(), sspErrorCode.getErrorMessage());
                }

                @Override
                public void OnRewardVideoAdOpened() {
                    IgawSSPCocos2dxRewardVideo.OnRewardVideoAdOpened();
                }

                @Override
                public void OnRewardVideoAdOpenFalied() {
                    IgawSSPCocos2dxRewardVideo.OnRewardVideoAdOpenFalied();
                }

                @Override
                public void OnRewardVideoAdClosed() {
                    IgawSSPCocos2dxRewardVideo.OnRewardVideoAdClosed();
                }

                @Override
                public void OnAppLovinCompleted() {
                    IgawSSPCocos2dxRewardVideo.OnAppLovinVideoCompleted();
                }

                @Override
                public void OnRewardVideoPlayCompleted(long resultType, String rewardString) {
                    // resultType and rewardString pass through unchanged, keeping the long type on
                    // the native side.
                    IgawSSPCocos2dxRewardVideo.OnRewardVideoPlayCompleted(resultType, rewardString);
                }

                @Override
                public void OnAdMobVideoCompleted(int rewardValue) {
                    IgawSSPCocos2dxRewardVideo.OnAdMobVideoCompleted(rewardValue);
                }

                @Override
                public void OnAppNextVideoCompleted() {
                    IgawSSPCocos2dxRewardVideo.OnAppNextVideoCompleted();
                }

                @Override
                public void OnMintegralVideoCompleted(float rewardValue) {
                    IgawSSPCocos2dxRewardVideo.OnMintegralVideoCompleted(rewardValue);
                }

                @Override
                public void OnAdColonyVideoCompleted(int rewardValue) {
                    IgawSSPCocos2dxRewardVideo.OnAdColonyVideoCompleted(rewardValue);
                }

                @Override
                public void OnVungleVideoCompleted() {
                    IgawSSPCocos2dxRewardVideo.OnVungleVideoCompleted();
                }

                @Override
                public void OnUnityAdsVideoCompleted() {
                    IgawSSPCocos2dxRewardVideo.OnUnityAdsVideoCompleted();
                }
            });
        }
    }

}
