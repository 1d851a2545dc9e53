/*
 * Tests the AdPopcorn SSP interstitial adapter's life cycle with one proxy listener that logs
 * every call into calls, so a single assertion checks the whole order. A show before any load logs
 * nothing; loads with a missing or empty placement fail; only the loaded ad's first show succeeds,
 * a second show while it plays fails, closing the video dismisses it, and a show after that
 * reports no fill. Invalidation then drops the ad.
 */
package com.mopub.mobileads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.igaworks.ssp.part.video.activity.IGAWVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MopubAdpopcornSSPInterstitialAdapterTest {
    final Application app = RuntimeEnvironment.getApplication();
    final MopubAdpopcornSSPInterstitialAdapter adapter = new MopubAdpopcornSSPInterstitialAdapter();
    final StringBuilder calls = new StringBuilder();

    void load(Map<String, String> extras) {
        adapter.loadInterstitial(app, (CustomEventInterstitial.CustomEventInterstitialListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CustomEventInterstitial.CustomEventInterstitialListener.class}, (p, m, a) -> {
                    // Calls without arguments log only their name; a call with arguments is taken
                    // to carry a MoPubErrorCode first.
                    calls.append(m.getName()).append(a == null ? ";" : " " + ((MoPubErrorCode) a[0]).name() + ";");
                    return null;
                }), null, extras);
    }

    @Test
    public void loadsShowsOnceAndCloses() {
        adapter.showInterstitial();
        load(Collections.emptyMap());
        load(Collections.singletonMap("pid", ""));
        load(Collections.singletonMap("pid", "p1"));
        adapter.showInterstitial();
        // Robolectric only records the start of the SDK's video activity, so the test builds that
        // activity from the recorded intent to play the ad.
        var video = Robolectric.buildActivity(IGAWVideoActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        adapter.showInterstitial();
        // Destroying the video activity closes the ad, which reports the dismissal.
        video.destroy();
        adapter.showInterstitial();
        assertEquals("onInterstitialFailed ADAPTER_CONFIGURATION_ERROR;onInterstitialFailed NETWORK_NO_FILL;"
                + "onInterstitialLoaded;onInterstitialShown;onInterstitialFailed UNSPECIFIED;" // the first show spent the ad
                + "onInterstitialDismissed;onInterstitialFailed NETWORK_NO_FILL;", calls.toString()); // closed: not loaded
        adapter.onInvalidate();
        assertNull(adapter.interstitialAd);
    }
}
