// Stand-in for the IGAW SSP SDK's banner view (the SDK is not served here): a load with a placement
// id shows a plain placeholder of the chosen size and reports success; without one it reports
// INVALID_PARAMETER. Nothing refreshes, the background is the placeholder's own, and nothing goes to
// the network.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.HashMap;

public class IgawBannerAd extends FrameLayout {
    public String placementId;
    public AdSize adSize = AdSize.BANNER_320x50;
    public BannerAnimType animType = BannerAnimType.NONE;
    public HashMap<String, Object> mediationExtras;
    public IBannerEventCallbackListener listener;
    private String network;

    public IgawBannerAd(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerAnimType(BannerAnimType animType) {
        this.animType = animType;
    }

    public void setAutoBgColor(boolean autoBgColor) {
    }

    public void setMediationExtras(HashMap<String, Object> extras) {
        mediationExtras = extras;
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
        this.listener = listener;
    }

    /** The network whose ad shows, null while none does. */
    public String getCurrentNetwork() {
        return network;
    }

    public void loadAd() {
        stopAd();
        if (placementId == null || placementId.length() == 0) {
            if (listener != null) listener.OnBannerAdReceiveFailed(SSPErrorCode.INVALID_PARAMETER);
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText("IGAW SSP " + adSize.width + "x" + adSize.height + " " + placementId);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1565C0);
        float density = getResources().getDisplayMetrics().density;
        addView(ad, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density), Gravity.CENTER));
        network = "IgawSSP";
        if (listener != null) listener.OnBannerAdReceiveSuccess();
    }

    /** Nothing refreshes here, so there is nothing to pause. */
    public void onPause() {
    }

    public void stopAd() {
        removeAllViews();
        network = null;
    }
}
