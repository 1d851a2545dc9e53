// Stand-in for the AppLovin SDK's banner view (the AppLovin SDK and its ad server are not served
// here). loadNextAd() answers on the main thread: it shows a plain placeholder of the view's size and
// answers adReceived, then adDisplayed; a view made for a zone with a blank zone id answers
// failedToReceiveAd (no fill) instead. A tap on the banner answers adClicked. No network.
package com.applovin.adview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {
    /** The code the stand-in fails with when the zone has no ad. */
    static final int NO_FILL = 204;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AppLovinAdSize size;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        this(size, null, context);
    }

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.size = size;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void loadNextAd() {
        main.post(new Runnable() {
            public void run() {
                if (zoneId != null && zoneId.trim().isEmpty()) {
                    if (loadListener != null) loadListener.failedToReceiveAd(NO_FILL);
                    return;
                }
                final AppLovinAd ad = new AppLovinAd() {
                };
                TextView banner = new TextView(getContext());
                banner.setText("AD");
                banner.setGravity(Gravity.CENTER);
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(Color.rgb(0x00, 0x69, 0x5C));
                banner.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (clickListener != null) clickListener.adClicked(ad);
                    }
                });
                float dp = getResources().getDisplayMetrics().density;
                removeAllViews();
                addView(banner, new LayoutParams((int) (size.getWidth() * dp), (int) (size.getHeight() * dp), Gravity.CENTER));
                if (loadListener != null) loadListener.adReceived(ad);
                if (displayListener != null) displayListener.adDisplayed(ad);
            }
        });
    }
}
