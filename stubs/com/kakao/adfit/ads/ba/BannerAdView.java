// Stand-in for the AdFit SDK's banner view (the AdFit SDK and its ad server are not served here).
// loadAd() answers on the main thread: with a client id it shows a plain placeholder banner and
// answers onAdLoaded, otherwise onAdFailed. A tap on the banner answers onAdClicked. No network.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    /** The code the stand-in fails with when the client id is missing. */
    static final int ERROR_NO_CLIENT_ID = 1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private String clientId;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void loadAd() {
        main.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (clientId == null || clientId.isEmpty()) {
                    listener.onAdFailed(ERROR_NO_CLIENT_ID);
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("AD");
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
                ad.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) listener.onAdClicked();
                    }
                });
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
