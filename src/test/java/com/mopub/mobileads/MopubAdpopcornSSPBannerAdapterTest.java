/*
 * Tests the AdPopcorn SSP banner adapter with the application context and null local extras,
 * recording each listener call through a dynamic proxy. The h extra picks the ad size, the ad
 * carries a Cauly reload interval in its mediation extras, and invalidation detaches and empties
 * the view and drops the adapter's reference. Failures cover a height that is not a number, a
 * missing or empty placement id, a wifi-only load with wifi off, and a listener that throws when
 * told of the loaded banner.
 */
package com.mopub.mobileads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.part.banner.IgawBannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MopubAdpopcornSSPBannerAdapterTest {
    final Context app = RuntimeEnvironment.getApplication();
    final MopubAdpopcornSSPBannerAdapter adapter = new MopubAdpopcornSSPBannerAdapter();
    /**
     * When set, the proxy throws from onBannerLoaded so the test can see how the adapter treats a
     * failing listener.
     */
    boolean takerThrows;

    String load(String... keysAndValues) {
        HashMap<String, String> extras = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) extras.put(keysAndValues[i], keysAndValues[i + 1]);
        StringBuilder calls = new StringBuilder();
        // The proxy logs the method name, then the error name when the first argument is a
        // MoPubErrorCode, ending each call with a semicolon, so "onBannerLoaded;" is one
        // successful load.
        adapter.loadBanner(app, (CustomEventBanner.CustomEventBannerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CustomEventBanner.CustomEventBannerListener.class}, (p, m, a) -> {
                    calls.append(m.getName()).append(a[0] instanceof MoPubErrorCode ? " " + ((MoPubErrorCode) a[0]).name() : "").append(';');
                    if (takerThrows && a[0] instanceof IgawBannerAd) throw new IllegalStateException();
                    return null;
                }), null, extras);
        // Each load builds its own StringBuilder, so the result holds only that load's calls.
        return calls.toString();
    }

    @Test
    public void loadsBannerOfTheHeightWithMediationExtrasAndInvalidates() {
        assertEquals("onBannerLoaded;", load("pid", "p1", "h", "100"));
        assertEquals(AdSize.BANNER_320x100, adapter.bannerAdView.adSize);
        // The adapter puts 120 under the CAULY_RELOAD_INTERVAL key of the ad's mediation extras.
        assertEquals(120, adapter.bannerAdView.mediationExtras.get("CAULY_RELOAD_INTERVAL"));
        load("pid", "p1");
        // Without h the size falls to 320x50.
        assertEquals(AdSize.BANNER_320x50, adapter.bannerAdView.adSize);
        load("pid", "p1", "h", "250");
        IgawBannerAd ad = adapter.bannerAdView;
        assertEquals(AdSize.BANNER_300x250, ad.adSize);
        // Giving the ad a parent lets the test check that onInvalidate removes it from that
        // parent.
        new FrameLayout(app).addView(ad);
        adapter.onInvalidate();
        assertNull(ad.getParent());
        assertEquals(0, ad.getChildCount());
        assertNull(adapter.bannerAdView);
    }

    @Test
    public void failures() {
        // "tall" is no number, and the height is reported as no fill rather than a configuration
        // error.
        assertEquals("onBannerFailed NETWORK_NO_FILL;", load("pid", "p1", "h", "tall"));
        // Only a missing pid is a configuration error; an empty pid is no fill.
        assertEquals("onBannerFailed ADAPTER_CONFIGURATION_ERROR;", load("h", "50"));
        assertEquals("onBannerFailed NETWORK_NO_FILL;", load("pid", ""));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        // The wifi extra of 1 allows loading only on wifi, so with wifi disabled the load is
        // refused.
        assertEquals("onBannerFailed NETWORK_NO_FILL;", load("pid", "p1", "wifi", "1"));
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        takerThrows = true;
        // The exception thrown by the listener on load is followed by an INTERNAL_ERROR failure.
        assertEquals("onBannerLoaded;onBannerFailed INTERNAL_ERROR;", load("pid", "p1", "wifi", "1"));
    }
}
