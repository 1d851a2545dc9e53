/*
 * Runs the Torbebex banner and interstitial adapters against a local TorbebexAdServer. The tests
 * check the ids and height the adapters send, the loaded, shown and dismissed callbacks, and the
 * checks that reject a request before any network call. The SDK keeps interstitial state in static
 * fields, so setUp resets them and grants the network permissions the SDK checks, and tearDown
 * stops the server. Requests finish off the main thread, so tests await before reading the log or
 * the server's counters.
 */
package com.mopub.mobileads;

import static com.torbebex.ad.TorbebexTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.torbebex.ad.TorbebexAdView;
import com.torbebex.ad.TorbebexInterstitialAd;
import com.torbebex.ad.TorbebexInterstitialAdActivity;
import com.torbebex.server.TorbebexAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;

@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in ad server speaks TLS through the JDK
public class MopubTorbebexAdapterTest extends AdapterTestBase {
    final TorbebexAdServer server;
    final MopubTorbebexBannerAdapter banners = new MopubTorbebexBannerAdapter();
    final MopubTorbebexInterstitialAdapter interstitials = new MopubTorbebexInterstitialAdapter();

    /**
     * Creating the server can throw, so it is built in the constructor rather than in a field
     * initializer.
     */
    public MopubTorbebexAdapterTest() throws Exception {
        server = new TorbebexAdServer();
    }

    @Before
    public void setUp() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        TorbebexInterstitialAd.isShow = false; // the SDK's interstitial state is static
        TorbebexInterstitialAd.interstitialState = TorbebexInterstitialAd.InterstitialState.READY;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestsTheBannerWithItsHeightOnlyOnRequest() throws Exception {
        // Extras pi and ii become the publisher and inventory ids of the request, and h becomes
        // the banner height.
        banners.loadBanner(activity, this, local, extras("pi", "pub1", "ii", "inv1", "h", "60"));
        await(() -> server.requestCount == 1);
        assertEquals("inv1 pub1", server.lastParams.get("ii") + " " + server.lastParams.get("pi"));
        await(() -> !log.isEmpty());
        assertEquals("loaded", take());
        TorbebexAdView view = banners.bannerAdView;
        assertEquals(60, view.adHeight);
        // Auto refresh is off, so the view requests only when asked.
        assertFalse(view.isAutoRefresh());
        activity.setContentView(view);
        banners.onInvalidate();
        assertNull(view.getParent());
    }

    @Test
    public void loadsShowsAndClosesTheInterstitial() throws Exception {
        interstitials.loadInterstitial(activity, this, local, extras("pi", "pub2", "ii", "inv2"));
        await(() -> !log.isEmpty());
        interstitials.showInterstitial();
        assertEquals("loaded,shown", take());
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // The shown intent is turned into a real activity, and pressing back there closes the ad.
        Robolectric.buildActivity(TorbebexInterstitialAdActivity.class, shown).setup().get().onBackPressed();
        assertEquals("dismissed", take());
        // The ad has been used, so a second show has nothing to show and reports no fill.
        interstitials.showInterstitial();
        assertEquals("NETWORK_NO_FILL", take());
    }

    @Test
    public void checksIdsHeightAndWifi() {
        // Four bad requests in order: no inventory id, no publisher id, a height that is not a
        // number, and wifi required while wifi is off.
        banners.loadBanner(activity, this, local, extras("pi", "pub1"));
        interstitials.loadInterstitial(activity, this, local, extras("ii", "inv2"));
        banners.loadBanner(activity, this, local, extras("pi", "pub1", "ii", "inv1", "h", "tall"));
        ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        banners.loadBanner(activity, this, local, extras("pi", "pub1", "ii", "inv1", "wifi", "1"));
        // Missing ids are configuration errors, while a bad height and a wifi-only request with
        // wifi off end in no fill; none of them reaches the server.
        assertEquals("ADAPTER_CONFIGURATION_ERROR,ADAPTER_CONFIGURATION_ERROR,NETWORK_NO_FILL,NETWORK_NO_FILL", take());
        assertNull(banners.bannerAdView);
        assertEquals(0, server.requestCount);
        // With wifi set to 0 the requirement is gone, so the same ids now build a view.
        banners.loadBanner(activity, this, local, extras("pi", "pub1", "ii", "inv1", "wifi", "0"));
        assertNotNull(banners.bannerAdView);
    }
}
