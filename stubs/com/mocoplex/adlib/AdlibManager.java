// Stand-in for the Adlib SDK's manager (the Adlib SDK and its ad server are not served here).
// Binding a container loads a banner: with an API key it shows a plain placeholder ("TEST AD" in test
// mode) and sends 1 (received) to the ads handler, otherwise -1 (failed); a tap on the banner sends
// 2 (clicked). Messages go through the app's handler, so they arrive on its looper. No network and no
// refresh.
package com.mocoplex.adlib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdlibManager {
    private final String apiKey;
    private Context context;
    private Handler handler;
    private boolean testMode;
    private AdlibAdViewContainer container;

    public AdlibManager(String apiKey) {
        this.apiKey = apiKey;
    }

    public void onCreate(Context context) {
        this.context = context;
    }

    public void setAdlibTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setAdsHandler(Handler handler) {
        this.handler = handler;
    }

    /** The stand-in never refreshes its banner, so there is nothing to turn on or off. */
    public void enableBannerRefresh(boolean enable) {
    }

    public void bindAdsContainer(AdlibAdViewContainer container) {
        this.container = container;
        if (apiKey == null || apiKey.isEmpty()) {
            send(-1, "no api key");
            return;
        }
        TextView ad = new TextView(context);
        ad.setText(testMode ? "TEST AD" : "AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                send(2, null);
            }
        });
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * context.getResources().getDisplayMetrics().density)));
        send(1, "placeholder");
    }

    private void send(int what, Object obj) {
        if (handler != null) handler.obtainMessage(what, obj).sendToTarget();
    }

    public void destroyAdsContainer() {
        if (container != null) container.removeAllViews();
        container = null;
    }

    public void onDestroy(Context context) {
        handler = null;
        this.context = null;
    }
}
