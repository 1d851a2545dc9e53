// Stand-in for the Cauly SDK's banner view (the Cauly SDK and its ad server are not served here).
// Once attached and visible with an app code, it shows a plain placeholder banner and answers
// onReceiveAd (chargeable); without an app code it answers onFailedToReceiveAd. Both come on the main
// thread. A tap on the banner is the ad's click (onClickAd). No network; no reloads.
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class CaulyAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private CaulyAdViewListener listener;
    private boolean attached, requested;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (attached && visibility == VISIBLE && !requested && adInfo != null) {
            requested = true;
            main.post(new Runnable() {
                public void run() {
                    answer();
                }
            });
        }
    }

    private void answer() {
        if (listener == null) return;
        if (!adInfo.hasAppCode()) {
            listener.onFailedToReceiveAd(this, CaulyAdInfo.ERROR_NO_APP_CODE, "no app code");
            return;
        }
        View ad = CaulyAdInfo.placeholder(getContext());
        ad.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onClickAd();
            }
        });
        int height = "Fixed_50".equals(adInfo.options.get("bannerHeight"))
                ? (int) (50 * getResources().getDisplayMetrics().density) : LayoutParams.WRAP_CONTENT;
        removeAllViews();
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        listener.onReceiveAd(this, true);
    }

    /** The banner was tapped. The placeholder has no landing page to open. */
    public void onClickAd() {
    }

    /** Stops reloading; the stand-in never reloads. */
    public void pause() {
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
