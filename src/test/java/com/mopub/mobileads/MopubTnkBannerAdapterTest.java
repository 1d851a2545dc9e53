/*
 * Drives the Tnk native banner adapter through its throttle, its click and invalidate paths, and
 * multi mode, where a shared static NativeAdManager is reused, filtered by action type and renewed
 * after a timeout. Each load first backdates the static last_banner_request so the adapter sees a
 * chosen gap since the previous request. Results are read as comma-joined events from take() and
 * as the text shown in the banner view. The static fields last_banner_request and adManager carry
 * over from one load to the next, so the order of calls within a test matters.
 */
package com.mopub.mobileads;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.lorvito.hotplayer.R;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.NativeAdManager;

import org.junit.Test;

public class MopubTnkBannerAdapterTest extends AdapterTestBase {
    final MopubTnkBannerAdapter adapter = new MopubTnkBannerAdapter();

    /**
     * Backdates last_banner_request by sinceLast ms before loading, so the throttle check sees
     * that gap; 400000 ms is well over six minutes, and 10001 ms is just over ten seconds.
     */
    void load(long sinceLast, String... extras) {
        MopubTnkBannerAdapter.last_banner_request = System.currentTimeMillis() - sinceLast;
        adapter.loadBanner(activity, this, local, extras(extras));
    }

    /**
     * Reads the label of a child of the last loaded banner; the cast fails if that id is not a
     * TextView.
     */
    String text(int id) {
        return ((TextView) banner.findViewById(id)).getText().toString();
    }

    @Test
    public void showsANativeAdThrottlesAndAClickLiftsTheThrottle() {
        load(400000);
        assertEquals("loaded", take());
        assertEquals("Tnk AD|native_banner ad|" + activity.getString(R.string.str_go),
                text(R.id.native_title) + "|" + text(R.id.native_text) + "|" + text(R.id.native_cta));
        // A load right after the first one, with the timestamp just refreshed, is throttled and
        // reported as no fill.
        adapter.loadBanner(activity, this, local, extras());
        assertEquals("NETWORK_NO_FILL", take());
        // The click is reported, and the load that follows succeeds at once, so the click lifts
        // the throttle.
        banner.performClick();
        assertEquals("clicked", take());
        adapter.loadBanner(activity, this, local, extras("multi", "0"));
        assertEquals("loaded", take());
        activity.setContentView(banner);
        // onInvalidate detaches the banner view from the parent it was given.
        adapter.onInvalidate();
        assertNull(banner.getParent());
    }

    @Test
    public void multiModeKeepsTheManagerShowsOnlyActionType0AndRenewsItAfter6Minutes() {
        // Cleared so that this load has to build a fresh manager.
        MopubTnkBannerAdapter.adManager = null;
        load(400000, "multi", "3");
        assertEquals("loaded", take());
        NativeAdManager manager = MopubTnkBannerAdapter.adManager;
        assertEquals("Tnk AD 1", text(R.id.native_title));
        // the Tnk server may send app-install ads (action type 2): they are passed over
        manager.ads.set(1, new NativeAdItem("install", "", 2));
        manager.ads.set(2, new NativeAdItem("page", "", 0));
        // This load moves past slot 0, skips the install ad in slot 1 and shows slot 2, while the
        // same manager object stays in place.
        load(10001, "multi", "3");
        assertEquals("loaded", take());
        assertEquals("page", text(R.id.native_title));
        assertSame(manager, MopubTnkBannerAdapter.adManager);
        // With all three slots holding install ads, the next load finds nothing it can show.
        for (int i = 0; i < 3; i++) manager.ads.set(i, new NativeAdItem("install", "", 2));
        load(10001, "multi", "3");
        // after a miss a new manager is made; one that gets no ad fails
        load(10001, "multi", "-1");
        // One take() covers both misses: the manager holding only install ads and the new one
        // built with -1.
        assertEquals("NETWORK_NO_FILL,NETWORK_NO_FILL", take());
        load(10001, "multi", "3");
        assertEquals("loaded", take());
        manager = MopubTnkBannerAdapter.adManager;
        View shown = banner;
        // A gap of 60 seconds keeps the current manager.
        load(60000, "multi", "3");
        assertSame(manager, MopubTnkBannerAdapter.adManager);
        // past 6 minutes the manager is dropped and its ads are taken off their layouts
        load(360001, "multi", "3");
        // Both the 60-second load and the 360001 ms load are reported here; 360001 ms is just over
        // six minutes.
        assertEquals("loaded,loaded", take());
        assertNotSame(manager, MopubTnkBannerAdapter.adManager);
        // The banner shown by the dropped manager no longer has a click listener.
        assertFalse(shown.hasOnClickListeners());
    }
}
