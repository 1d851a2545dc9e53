// Stand-in for the IGAW SSP SDK's interstitial (the SDK is not served here): a load with a placement
// id takes the placeholder VAST ad and reports loaded; without one it reports INVALID_PARAMETER.
// showAd plays the loaded ad once in IGAWVideoActivity, whose reports come back through
// InterstitialListenerManager; with no ad loaded it reports NO_AD as an open failure. No network.
package com.igaworks.ssp.part.interstitial;

import android.content.Context;

import com.igaworks.ssp.IgawSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.InterstitialListenerManager;

import java.util.HashMap;

public class InterstitialAd {
    private final Context context;
    private String vast;
    public String placementId;
    public HashMap<String, Object> customExtras;
    public IInterstitialLoadEventCallbackListener loadListener;
    public IInterstitialShowEventCallbackListener showListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /** The placeholder ad has no ending screen to show these on. */
    public void setEndingMessage(String endingMessage) {
    }

    public void setIsEndingInterstitial(boolean isEndingAd) {
    }

    public void setCustomExtras(HashMap<String, Object> extras) {
        customExtras = extras;
    }

    public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener listener) {
        loadListener = listener;
    }

    public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener listener) {
        showListener = listener;
    }

    public void setInterstitialEventCallbackListener(IInterstitialEventCallbackListener listener) {
        loadListener = listener;
        showListener = listener;
    }

    public void loadAd() {
        vast = null;
        if (placementId == null || placementId.length() == 0) {
            if (loadListener != null) loadListener.OnInterstitialReceiveFailed(SSPErrorCode.INVALID_PARAMETER);
            return;
        }
        vast = IgawSSP.placeholderVast(placementId);
        if (loadListener != null) loadListener.OnInterstitialLoaded();
    }

    public void showAd() {
        final IInterstitialShowEventCallbackListener show = showListener;
        if (vast == null) {
            if (show != null) show.OnInterstitialOpenFailed(SSPErrorCode.NO_AD);
            return;
        }
        InterstitialListenerManager.getInstance().setListener(new InterstitialListenerManager.Listener() {
            public void OnIgawBillboardCreativeEventLoaded() {
            }

            public void OnInterstitialOpened() {
                if (show != null) show.OnInterstitialOpened();
            }

            public void OnInterstitialClicked() {
            }

            public void OnInterstitialOpenFailed(SSPErrorCode errorCode) {
                if (show != null) show.OnInterstitialOpenFailed(errorCode);
            }

            public void OnInterstitialClosed(int closeStatus) {
                if (show != null) show.OnInterstitialClosed(closeStatus);
            }
        });
        context.startActivity(IgawSSP.videoIntent(context, vast, false));
        vast = null;
    }

    public void destroy() {
        vast = null;
        loadListener = null;
        showListener = null;
    }
}
