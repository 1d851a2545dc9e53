// Stand-in for the IGAW SSP SDK's reward video listener manager (the SDK is not served here): holds
// the listener of the reward video that IGAWVideoActivity plays and takes its close report.
package com.igaworks.ssp.part.video.listener;

public class RewardVideoListenerManager {
    private static final RewardVideoListenerManager instance = new RewardVideoListenerManager();
    private IRewardVideoAdEventCallbackListener listener;

    public static RewardVideoListenerManager getInstance() {
        return instance;
    }

    public IRewardVideoAdEventCallbackListener getListener() {
        return listener;
    }

    public void setListener(IRewardVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    /** Reports the close and lets the listener go: one show, one close. */
    public void notifyClosed() {
        IRewardVideoAdEventCallbackListener closing = listener;
        listener = null;
        if (closing != null) closing.OnRewardVideoAdClosed();
    }
}
