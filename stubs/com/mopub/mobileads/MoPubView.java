// Stand-in for the MoPub SDK's banner view (MoPub's ad server is not rebuilt here): given an ad unit
// id, loadAd shows a plain placeholder banner; without one it shows nothing.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    private String adUnitId = "";

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        removeAllViews();
        if (adUnitId == null || adUnitId.isEmpty()) {
            return;
        }
        TextView banner = new TextView(getContext());
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        float density = getResources().getDisplayMetrics().density;
        addView(banner, new LayoutParams((int) (320 * density), (int) (50 * density)));
    }

    public void destroy() {
        removeAllViews();
    }
}
