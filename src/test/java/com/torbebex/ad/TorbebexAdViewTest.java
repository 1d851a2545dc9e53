/*
 * Tests TorbebexAdView against a local TorbebexAdServer: the parameters a banner sends once
 * attached, how the served page reaches its WebView and closes through the JavaScript bridge, and
 * how permission, id and HTTP failures are reported. It also covers the auto-refresh thread: its
 * interval clamp, its pause while the view is hidden and its stop on destroy. attach sets the ids
 * and auto refresh, records the view's listener events into events and makes the view the
 * activity's content, which in these tests triggers the request. Network work runs off the main
 * thread, so tests await events or request counts, and idle the main looper for callbacks posted
 * to it.
 */
package com.torbebex.ad;

import static android.os.Looper.getMainLooper;
import static com.torbebex.ad.TorbebexTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.torbebex.server.TorbebexAdServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in ad server speaks TLS through the JDK
public class TorbebexAdViewTest {
    TorbebexAdServer server;
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    TorbebexAdView attach(Activity activity, String inventory, String publisher, boolean autoRefresh) {
        return attach(new TorbebexAdView(activity), inventory, publisher, autoRefresh);
    }

    /**
     * Ids and auto refresh are set before the view is attached, so the first request already
     * carries them.
     */
    TorbebexAdView attach(TorbebexAdView view, String inventory, String publisher, boolean autoRefresh) {
        view.setInventoryId(inventory);
        view.setPublisherId(publisher);
        view.setAutoRefresh(autoRefresh);
        listen(view, events);
        ((Activity) view.getContext()).setContentView(view);
        return view;
    }

    @Test
    public void attachedBannerLoadsShowsAndClosesFromThePage() throws Exception {
        TorbebexAdView view = attach(activity(true), "inv1", "pub1", false);
        await(() -> events.contains("loaded"));

        Map<String, String> sent = server.lastParams;
        assertEquals("inv1", sent.get("ii"));
        assertEquals("pub1", sent.get("pi"));
        assertEquals("android", sent.get("os"));
        assertEquals("com.lorvito.hotplayer", sent.get("package_name"));
        assertEquals("1.0", sent.get("version_name"));
        assertNotNull(sent.get("connect_type"));
        // The page goes into the WebView as data with a base URL, and the served creative echoes
        // the ids it was asked for.
        String page = shadowOf(view.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("ii=inv1, pi=pub1"));

        // The page closes the ad by calling setClose on the object registered as tpmn_android;
        // calling it directly does the same.
        TorbebexAndroidBridge bridge = (TorbebexAndroidBridge) shadowOf(view.mWebView).getJavascriptInterface("tpmn_android");
        bridge.setClose("");
        // The close is delivered through the main looper, so the looper is idled before the check.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("loaded", "closed"), events);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void failures() throws Exception {
        // activity(false) yields the permission-denied failure here, and the view never builds a
        // WebView.
        TorbebexAdView denied = attach(activity(false), "inv1", "pub1", false);
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("AD_DOWNLOAD_ERROR_PERMISSION_DENIED"), events);
        assertNull(denied.mWebView);

        events.clear();
        // An empty inventory id is rejected before any request is sent.
        attach(activity(true), "", "pub1", false);
        await(() -> !events.isEmpty());
        assertEquals(List.of("AD_DOWNLOAD_ERROR_INVALIDAD"), events);
        assertEquals(0, server.requestCount);

        events.clear();
        // From here the server answers with HTTP 500, which is reported as an HTTP failure.
        server.failStatus = 500;
        attach(activity(true), "inv1", "pub1", false);
        await(() -> !events.isEmpty());
        assertEquals(List.of("AD_DOWNLOAD_ERROR_HTTPFAILED"), events);
    }

    @Test
    public void bannerPausedBeforeItFirstShowsLoadsOnceShown() throws Exception {
        TorbebexAdView view = new TorbebexAdView(activity(true));
        // Made invisible and then paused before it ever showed, the view must still load once it
        // becomes visible.
        view.setVisibility(View.INVISIBLE);
        attach(view, "inv1", "pub1", false);
        view.pause();
        view.setVisibility(View.VISIBLE);
        await(() -> events.contains("loaded"));
    }

    @Test
    public void autoRefreshReloadsPausesWhenHiddenAndStopsOnDestroy() throws Exception {
        TorbebexAdView view = new TorbebexAdView(activity(true));
        assertTrue(view.isAutoRefresh());
        // The interval is clamped to the range 20 to 120: 5 becomes 20 and 500 becomes 120.
        view.setRefreshInterval(5);
        assertEquals(20, view.getRefreshInterval());
        view.setRefreshInterval(500);
        assertEquals(120, view.getRefreshInterval());

        view.refreshInterval = 1; // past the clamp, to keep the test short; set before the refresh thread starts
        attach(view, "inv1", "pub1", true);
        // Two requests show that the thread reloads on its own.
        await(() -> server.requestCount >= 2);
        Thread thread = view.adContoller.runAdThread;

        // Hiding the view parks the refresh thread in WAITING; only then is the request count
        // sampled.
        view.setVisibility(View.INVISIBLE);
        await(() -> thread.getState() == Thread.State.WAITING);
        int count = server.requestCount;

        // Showing the view again wakes the thread, and requests resume past the sampled count.
        view.setVisibility(View.VISIBLE);
        await(() -> server.requestCount > count);

        // destroy must end the thread within three seconds and clear adContoller.
        view.destroy();
        thread.join(3000);
        assertFalse(thread.isAlive());
        assertNull(view.adContoller);
    }
}
