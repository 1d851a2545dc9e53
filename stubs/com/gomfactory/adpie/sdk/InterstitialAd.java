// Stand-in for the AdPie SDK's interstitial (the AdPie SDK and its ad server are not served here).
// load() answers on the main thread: with the SDK initialized and a slot id onAdLoaded, otherwise
// onAdFailedToLoad. show() opens a plain placeholder over the activity and answers onAdShown; a tap
// on it answers onAdClicked, closing it onAdDismissed. A shown ad is used up. No network.
package com.gomfactory.adpie.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {

    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int error);

        void onAdShown();

        void onAdClicked();

        void onAdDismissed();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String slotId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            public void run() {
                loaded = AdPieSDK.canServe(slotId);
                if (listener == null) return;
                if (loaded) listener.onAdLoaded();
                else listener.onAdFailedToLoad(AdPieSDK.ERROR_NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        View ad = AdPieSDK.placeholder(context);
        ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onAdDismissed();
            }
        });
        dialog.show();
        if (listener != null) listener.onAdShown();
    }
}
