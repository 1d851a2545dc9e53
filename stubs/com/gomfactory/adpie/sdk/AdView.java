// Stand-in for the AdPie SDK's banner view (the AdPie SDK and its ad server are not served here).
// load() answers on the main thread: with the SDK initialized and a slot id it shows a plain
// placeholder banner and answers onAdLoaded, otherwise onAdFailedToLoad. A tap on the banner answers
// onAdClicked. No network.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int error);

        void onAdClicked();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String slotId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (!AdPieSDK.canServe(slotId)) {
                    listener.onAdFailedToLoad(AdPieSDK.ERROR_NO_AD);
                    return;
                }
                View ad = AdPieSDK.placeholder(getContext());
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
