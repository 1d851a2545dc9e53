// Stand-in for the IGAW SSP SDK's interstitial listener manager (the SDK is not served here): holds
// the listener of the interstitial that IGAWVideoActivity plays and takes its close report.
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public class InterstitialListenerManager {
    /** What the video screen reports while it plays an interstitial. */
    public interface Listener {
        void OnIgawBillboardCreativeEventLoaded();

        void OnInterstitialOpened();

        void OnInterstitialClicked();

        void OnInterstitialOpenFailed(SSPErrorCode errorCode);

        void OnInterstitialClosed(int closeStatus);
    }

    private static final InterstitialListenerManager instance = new InterstitialListenerManager();
    private Listener listener;

    public static InterstitialListenerManager getInstance() {
        return instance;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Reports the close and lets the listener go: one show, one close. */
    public void notifyClosed(int closeStatus) {
        Listener closing = listener;
        listener = null;
        if (closing != null) closing.OnInterstitialClosed(closeStatus);
    }
}
