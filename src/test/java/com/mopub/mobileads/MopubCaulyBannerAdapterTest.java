/*
 * Holds the Cauly banner adapter test and AdapterTestBase, which the tests that extend it share.
 * The base is the MoPub listener: each callback appends a word or an error name to log, and take()
 * runs the main looper's due work, joins the log with commas and clears it, so each step compares
 * one string. Helpers build server extras from key, value pairs, tap an SDK view's first child,
 * and read private fields up the class chain. The Cauly test backdates the static last-request
 * time to drive a 20 s throttle.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MopubCaulyBannerAdapterTest extends AdapterTestBase {
    final MopubCaulyBannerAdapter adapter = new MopubCaulyBannerAdapter();

    /**
     * sinceLast is how many milliseconds ago the previous request is made to seem.
     */
    void load(long sinceLast, String... extras) {
        MopubCaulyBannerAdapter.last_banner_request = System.currentTimeMillis() - sinceLast;
        adapter.loadBanner(activity, this, local, extras(extras));
    }

    @Test
    public void loadsTheBannerAndReportsItsClick() {
        // 60 s is well past the throttle window.
        load(60000, "appcode", "CAULY");
        assertEquals("loaded", take());
        assertSame(adapter.caulyAdView, banner);
        clickAd(banner);
        assertEquals("clicked", take());
    }

    @Test
    public void throttlesAndChecksTheAppCodeAndTheCharge() {
        // 19 s falls inside the 20 s window, so the load is answered NO_FILL.
        load(19000, "appcode", "CAULY");
        assertEquals("NO_FILL", take());
        // Outside the window, yet with no app code, this load is a configuration error.
        load(21000);
        // a missing app code still starts a new 20 s window
        adapter.loadBanner(activity, this, local, extras("appcode", "CAULY"));
        assertEquals("ADAPTER_CONFIGURATION_ERROR,NO_FILL", take());
        // An empty app code gives no fill rather than a configuration error.
        load(21000, "appcode", "");
        assertEquals("NETWORK_NO_FILL", take());
        load(21000, "appcode", "CAULY");
        take();
        // An ad received with false as its second argument is reported as no fill.
        adapter.onReceiveAd(adapter.caulyAdView, false);
        assertEquals("NETWORK_NO_FILL", take());
    }
}

/** Shared by the ad network adapter tests: an activity, and a MoPub listener that records events. */
@RunWith(RobolectricTestRunner.class)
abstract class AdapterTestBase implements CustomEventBanner.CustomEventBannerListener, CustomEventInterstitial.CustomEventInterstitialListener {
    /**
     * Each test instance gets its own fully set up activity to pass as the adapter's context.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * No shown test puts anything in the local extras, so adapters receive an empty map.
     */
    final Map<String, Object> local = new HashMap<>();
    final List<String> log = new ArrayList<>();
    /**
     * The view last given to onBannerLoaded, which tests compare with the adapter's own view or
     * tap.
     */
    View banner;

    /**
     * Banners and interstitials log the same words for loaded and clicked, and every failure logs
     * its error code's name.
     */
    public void onBannerLoaded(View v) { banner = v; log.add("loaded"); }
    public void onBannerFailed(MoPubErrorCode c) { log.add(c.name()); }
    public void onBannerClicked() { log.add("clicked"); }
    public void onLeaveApplication() { log.add("leave"); }
    public void onInterstitialLoaded() { log.add("loaded"); }
    public void onInterstitialFailed(MoPubErrorCode c) { log.add(c.name()); }
    public void onInterstitialShown() { log.add("shown"); }
    public void onInterstitialClicked() { log.add("clicked"); }
    public void onInterstitialDismissed() { log.add("dismissed"); }

    /** The events so far, after the main thread's due work, then forgets them. */
    String take() {
        // Due main-thread work runs first so posted callbacks reach the log before it is read.
        ShadowLooper.idleMainLooper();
        String s = String.join(",", log);
        log.clear();
        return s;
    }

    /**
     * Arguments alternate key and value; an odd count throws on the missing value.
     */
    static Map<String, String> extras(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Taps the placeholder ad an SDK view shows. */
    static void clickAd(View adView) {
        ((ViewGroup) adView).getChildAt(0).performClick();
    }

    /** A private field of an SDK object (what the SDK would send or hold). */
    static Object field(Object o, String name) throws Exception {
        // Walks from the object's class up its superclasses, since getDeclaredField sees only
        // fields declared by that exact class.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // Once the class with no superclass, Object, also lacks the field, the lookup
                // fails with the last NoSuchFieldException.
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
