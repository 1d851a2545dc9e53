/*
 * Shows one Torbebex banner in a Robolectric activity, served by a local TorbebexAdServer, and
 * prints what happens instead of asserting it: the first listener event, the request parameters,
 * the creative page and the close event.
 */
package com.torbebex.ad;

import static com.torbebex.ad.TorbebexTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torbebex.server.TorbebexAdServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Shows a Torbebex banner in an activity, served by the stand-in ad server, and prints what happens.
 * mvn -q test -Dtest=TorbebexExample -Dsurefire.failIfNoSpecifiedTests=false [-Dargs="inventoryId publisherId"]
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in ad server speaks TLS through the JDK
public class TorbebexExample {
    @Test
    public void showBanner() throws Exception {
        // args is trimmed and split on runs of whitespace; a single word leaves the publisher id
        // empty, and an empty args gives one empty inventory id.
        String[] ids = System.getProperty("args", "example-inventory example-publisher").trim().split("\\s+");
        TorbebexAdServer server = startServer();
        try {
            Activity activity = activity(true);
            TorbebexAdView banner = new TorbebexAdView(activity);
            banner.setInventoryId(ids[0]);
            banner.setPublisherId(ids.length > 1 ? ids[1] : "");
            banner.setAutoRefresh(false);
            List<String> events = new ArrayList<>();
            banner.setOnAdLoadedListener(() -> events.add("OnAdLoaded"));
            banner.setOnAdFailedListener((code, description) -> events.add("OnAdFailed " + code + ": " + description));
            banner.setOnAdClosedListener(() -> events.add("OnAdClosed"));
            activity.setContentView(banner);
            await(() -> !events.isEmpty());
            System.out.println("listener: " + events.get(0));
            // The rest is printed only when a WebView was built and the server saw a request,
            // which a failed load may not give.
            if (banner.mWebView != null && server.requestCount > 0) {
                System.out.println("request: " + server.lastParams);
                System.out.println("creative: " + shadowOf(banner.mWebView).getLastLoadDataWithBaseURL().data);
                System.out.println("the page calls tpmn_android.setClose");
                ((TorbebexAndroidBridge) shadowOf(banner.mWebView).getJavascriptInterface("tpmn_android")).setClose("");
                await(() -> events.size() > 1);
                System.out.println("listener: " + events.get(1));
            }
        } finally {
            // The server is stopped even when an await or a print throws.
            server.stop();
        }
    }
}
