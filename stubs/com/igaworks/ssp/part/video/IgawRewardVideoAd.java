// Stand-in for the IGAW SSP SDK's reward video ad (the SDK is not served here): a load with a
// placement id takes the placeholder VAST ad and reports loaded; without one it reports
// INVALID_PARAMETER. showAd plays the loaded ad once in IGAWVideoActivity, which reports to this
// ad's listener through RewardVideoListenerManager; with no ad loaded it reports an open failure.
package com.igaworks.ssp.part.video;

import android.content.Context;

import com.igaworks.ssp.IgawSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;
import com.igaworks.ssp.part.video.listener.RewardVideoListenerManager;

public class IgawRewardVideoAd {
    private final Context context;
    private String vast;
    public String placementId;
    public IRewardVideoAdEventCallbackListener listener;

    public IgawRewardVideoAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        vast = null;
        if (placementId == null || placementId.length() == 0) {
            if (listener != null) listener.OnRewardVideoAdLoadFailed(SSPErrorCode.INVALID_PARAMETER);
            return;
        }
        vast = IgawSSP.placeholderVast(placementId);
        if (listener != null) listener.OnRewardVideoAdLoaded();
    }

    public void showAd() {
        if (vast == null) {
            if (listener != null) listener.OnRewardVideoAdOpenFalied();
            return;
        }
        RewardVideoListenerManager.getInstance().setListener(listener);
        context.startActivity(IgawSSP.videoIntent(context, vast, true));
        vast = null;
    }
}
