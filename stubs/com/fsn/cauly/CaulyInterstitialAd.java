// Stand-in for the Cauly SDK's interstitial (the Cauly SDK and its ad server are not served here).
// A request with an app code answers onReceiveInterstitialAd (chargeable), without one
// onFailedToReceiveInterstitialAd, on the main thread. show() opens a plain placeholder over the
// activity: a tap on it leaves for the ad (onLeaveInterstitialAd), closing it answers
// onClosedInterstitialAd. No network.
package com.fsn.cauly;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class CaulyInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private CaulyInterstitialAdListener listener;
    private Activity activity;
    private Dialog dialog;

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        this.activity = activity;
        main.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (adInfo == null || !adInfo.hasAppCode()) {
                    CaulyInterstitialAd.this.activity = null;
                    listener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this, CaulyAdInfo.ERROR_NO_APP_CODE, "no app code");
                } else {
                    listener.onReceiveInterstitialAd(CaulyInterstitialAd.this, true);
                }
            }
        });
    }

    /** Shows the received ad; does nothing when none was received. */
    public void show() {
        if (activity == null || dialog != null) return;
        View ad = CaulyAdInfo.placeholder(activity);
        ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onLeaveInterstitialAd(CaulyInterstitialAd.this);
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                dialog = null;
                activity = null;
                if (listener != null) listener.onClosedInterstitialAd(CaulyInterstitialAd.this);
            }
        });
        dialog.show();
    }

    /** Drops the request or the shown ad without further callbacks. */
    public void cancel() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        if (dialog != null) dialog.dismiss();
    }
}
