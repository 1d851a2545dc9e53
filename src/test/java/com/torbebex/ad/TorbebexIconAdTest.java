/*
 * Tests TorbebexIconAd, which loads from a local TorbebexAdServer and shows in a RelativeLayout
 * added to the activity's content view at given margins. The layout stays invisible until its page
 * finishes, and hides when the page calls setClose. The icon keeps in the static isShow whether it
 * is showing, so each test sets that first. Other tests check that an inventory id given to the
 * constructor reaches the request, that a failed load can be retried on the same object, and that
 * a link no app can open does not crash the ad.
 */
package com.torbebex.ad;

import static android.os.Looper.getMainLooper;
import static com.torbebex.ad.TorbebexTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbebex.server.TorbebexAdServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in ad server speaks TLS through the JDK
public class TorbebexIconAdTest {
    @Test
    public void loadShowAtMarginsAndCloseFromThePage() throws Exception {
        TorbebexAdServer server = startServer();
        TorbebexIconAd.isShow = false;
        Activity activity = activity(true);
        List<String> events = new ArrayList<>();
        TorbebexIconAd icon = new TorbebexIconAd(activity);
        icon.setInventoryId("inv3");
        icon.setPublisherId("pub3");
        icon.setLeftMargins(10);
        icon.setBottomMargins(30);
        icon.setOnAdLoadedListener(() -> events.add("loaded"));
        icon.setOnAdFailedListener((code, description) -> events.add(code.name()));
        icon.setOnAdClosedListener(() -> events.add("closed"));

        // Showing before any load reports not ready.
        icon.showAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("AD_DOWNLOAD_ERROR_NOTREADY"), events);
        events.clear();

        icon.loadAd();
        await(() -> events.contains("loaded"));
        // The server is stopped before showAd, so the show has to use the page already fetched by
        // loadAd.
        server.stop();
        icon.showAd();
        shadowOf(getMainLooper()).idle();

        assertSame(activity.findViewById(android.R.id.content), icon.mLayout.getParent());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon.mWebView.getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        // Margins are given in dp and set in pixels, cut down to an int; at density 1.5 a left
        // margin of 10 becomes 15 px.
        assertEquals((int) (10 * density), lp.leftMargin);
        assertEquals((int) (30 * density), lp.bottomMargin);
        // The icon is pinned to the bottom of its layout.
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        String page = shadowOf(icon.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("icon ad") && page.contains("ii=inv3, pi=pub3"));

        assertEquals(View.INVISIBLE, icon.mLayout.getVisibility());
        // The layout turns visible only after onPageFinished and a second of main-looper time.
        shadowOf(icon.mWebView).getWebViewClient().onPageFinished(icon.mWebView, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, icon.mLayout.getVisibility());

        Object bridge = shadowOf(icon.mWebView).getJavascriptInterface("tpmn_android");
        ((TorbebexIconAd.IconAdAndroidBridge) bridge).setClose("");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("loaded", "closed"), events);
        assertEquals(View.GONE, icon.mLayout.getVisibility());
    }

    @Test
    public void constructorIdIsSentAndAFailedLoadCanBeRetried() throws Exception {
        TorbebexAdServer server = startServer();
        List<String> events = new ArrayList<>();
        TorbebexIconAd icon = new TorbebexIconAd(activity(true), "inv4");
        icon.setOnAdLoadedListener(() -> events.add("loaded"));
        icon.setOnAdFailedListener((code, description) -> events.add(code.name()));
        // The first load gets HTTP 500; setting failStatus back to 0 lets the second load on the
        // same object succeed.
        server.failStatus = 500;
        icon.loadAd();
        await(() -> !events.isEmpty());
        server.failStatus = 0;
        icon.loadAd();
        await(() -> events.size() > 1);
        server.stop();
        assertEquals(List.of("AD_DOWNLOAD_ERROR_HTTPFAILED", "loaded"), events);
        assertEquals("inv4", server.lastParams.get("ii"));
    }

    @Test
    public void linkThatNoAppOpensDoesNotCrash() {
        Activity activity = activity(true);
        TorbebexIconAd icon = new TorbebexIconAd(activity);
        // With isShow set, showAd goes ahead without a prior load and builds mWebView, which is
        // all this test needs.
        TorbebexIconAd.isShow = true;
        icon.showAd();
        shadowOf(getMainLooper()).idle();
        // checkActivities makes Robolectric throw when no activity can handle a started intent, so
        // the link handling has to cope with that.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The market link is still reported as handled instead of throwing.
        assertTrue(shadowOf(icon.mWebView).getWebViewClient().shouldOverrideUrlLoading(icon.mWebView, "market://details?id=x"));
    }
}
