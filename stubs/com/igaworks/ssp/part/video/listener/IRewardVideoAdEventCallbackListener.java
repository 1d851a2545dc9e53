// Stand-in for the IGAW SSP SDK's reward video listener (the SDK is not served here); the
// On...VideoCompleted callbacks come from mediated networks, which the stand-in has none of.
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IRewardVideoAdEventCallbackListener {
    void OnRewardVideoAdLoaded();

    void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode);

    void OnRewardVideoAdOpened();

    void OnRewardVideoAdOpenFalied();

    void OnRewardVideoAdClosed();

    void OnAppLovinCompleted();

    void OnRewardVideoPlayCompleted(long resultType, String rewardString);

    void OnAdMobVideoCompleted(int rewardValue);

    void OnAppNextVideoCompleted();

    void OnMintegralVideoCompleted(float rewardValue);

    void OnAdColonyVideoCompleted(int rewardValue);

    void OnVungleVideoCompleted();

    void OnUnityAdsVideoCompleted();
}
