// Stand-in for the Tnk ad SDK's BannerAdView (the Tnk SDK and its ad server are not rebuilt here):
// loadAd with a placement shows a plain placeholder banner and answers onShow; a tap on it answers
// onClick; without a placement it answers onFailure(TnkSession.ERROR_NO_AD). Nothing rotates here,
// so onPause has nothing to stop.
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerAdView extends FrameLayout {
    private BannerAdListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String placement, int style) {
        removeAllViews();
        if (placement == null || placement.isEmpty()) {
            if (listener != null) listener.onFailure(TnkSession.ERROR_NO_AD);
            return;
        }
        TextView banner = new TextView(getContext());
        banner.setText("Tnk AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0xEF, 0x6C, 0x00));
        banner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onClick();
            }
        });
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
        if (listener != null) listener.onShow();
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
        listener = null;
    }
}
