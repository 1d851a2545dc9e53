/*
 * Exposes setClose to the ad page's JavaScript. Because it is called off the UI thread, it posts
 * viewClose through a handler bound to the thread that created the bridge.
 */
package com.torbebex.ad;

import android.os.Handler;
import android.webkit.JavascriptInterface;

public class TorbebexAndroidBridge {
    public final TorbebexAdView adView;
    public final Handler handler = new Handler();

    public TorbebexAndroidBridge(TorbebexAdView adView) {
        this.adView = adView;
    }

    @JavascriptInterface
    public void setClose(String param) {
        handler.post(new Runnable() {
            public void run() {
                adView.viewClose();
            }
        });
    }
}
