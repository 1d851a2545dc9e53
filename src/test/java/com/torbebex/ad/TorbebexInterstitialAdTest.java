/*
 * Tests TorbebexInterstitialAd against a local TorbebexAdServer. Loading reports loaded, and
 * showing starts TorbebexInterstitialAdActivity with the fetched page. Closing, by back or by the
 * page's setClose, reports closed and makes the ad ready again. The ad's isShow and
 * interstitialState are static, so setUp resets them and builds a fresh ad with ids and listeners
 * that record events by name. loadAndShow clears events, waits for the load, then builds the
 * started activity from its intent, since Robolectric only records the start.
 */
package com.torbebex.ad;

import static android.os.Looper.getMainLooper;
import static com.torbebex.ad.TorbebexTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torbebex.server.TorbebexAdServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in ad server speaks TLS through the JDK
public class TorbebexInterstitialAdTest {
    TorbebexAdServer server;
    Activity activity;
    TorbebexInterstitialAd ad;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        TorbebexInterstitialAd.isShow = false; // the ad's state is static
        TorbebexInterstitialAd.interstitialState = TorbebexInterstitialAd.InterstitialState.READY;
        activity = activity(true);
        ad = new TorbebexInterstitialAd(activity);
        ad.setInventoryId("inv2");
        ad.setPublisherId("pub2");
        ad.setOnAdLoadedListener(() -> events.add("loaded"));
        ad.setOnAdFailedListener((code, description) -> events.add(code.name()));
        ad.setOnAdClosedListener(() -> events.add("closed"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    TorbebexInterstitialAdActivity loadAndShow() throws Exception {
        events.clear();
        ad.loadAd();
        await(() -> events.contains("loaded"));
        ad.showAd();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TorbebexInterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TorbebexInterstitialAdActivity.class, intent).setup().get();
    }

    @Test
    public void loadShowAndCloseByBackOrByThePage() throws Exception {
        TorbebexInterstitialAdActivity shown = loadAndShow();
        // While it is shown, the ad is not ready for another show.
        assertFalse(ad.isReady());
        // The interstitial always requests a 320x480 size.
        assertEquals("320x480", server.lastParams.get("size"));
        String page = shadowOf(shown.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("interstitial ad") && page.contains("ii=inv2, pi=pub2"));

        // Back finishes the activity, reports closed and makes the ad ready again.
        shown.onBackPressed();
        assertEquals(List.of("loaded", "closed"), events);
        assertTrue(ad.isReady());
        assertTrue(shown.isFinishing());

        // The second round closes from the page instead; loadAndShow cleared events, so only this
        // round's pair appears.
        shown = loadAndShow();
        Object bridge = shadowOf(shown.mWebView).getJavascriptInterface("tpmn_android");
        ((TorbebexInterstitialAdActivity.InterstitialAdAndroidBridge) bridge).setClose("");
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("loaded", "closed"), events);
        assertTrue(ad.isReady());
    }

    @Test
    public void failures() throws Exception {
        // Showing before any load reports not ready and starts no activity.
        ad.showAd();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("AD_DOWNLOAD_ERROR_NOTREADY"), events);
        assertNull(shadowOf(activity).getNextStartedActivity());

        events.clear();
        // HTTP 404 fails the load but leaves the ad ready, so it can be loaded again.
        server.failStatus = 404;
        ad.loadAd();
        await(() -> !events.isEmpty());
        assertEquals(List.of("AD_DOWNLOAD_ERROR_HTTPFAILED"), events);
        assertTrue(ad.isReady());

        events.clear();
        // An inventory id holding only a space is rejected as invalid, like an empty one, and the
        // ad stays ready.
        ad.setInventoryId(" ");
        ad.loadAd();
        await(() -> !events.isEmpty());
        assertEquals(List.of("AD_DOWNLOAD_ERROR_INVALIDAD"), events);
        assertTrue(ad.isReady());
    }
}
