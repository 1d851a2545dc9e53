/*
 * Checks that the Tnk real-banner adapter uses the ad unit id of the AdReport stored in the local
 * map under "mopub-intent-ad-report" to find the MoPubView that made the request. It puts its own
 * banner first in that view's parent, with the same layout height. The test also checks that the
 * app id from the server extras is written to the Tnk shared preferences and that clicks are
 * reported. After invalidation the parent is back to one child, and an ad unit id that matches no
 * MoPubView on screen gives no fill.
 */
package com.mopub.mobileads;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mopub.network.AdReport;

import org.junit.Test;

public class MopubTnkRealBannerAdapterTest extends AdapterTestBase {

    @Test
    public void placesTheTnkBannerBesideTheMoPubViewOfTheReportedAdUnit() {
        MopubTnkRealBannerAdapter adapter = new MopubTnkRealBannerAdapter();
        LinearLayout screen = new LinearLayout(activity);
        FrameLayout box = new FrameLayout(activity);
        // Two MoPubViews with different unit ids make sure the adapter matches by id rather than
        // taking the first MoPubView it finds.
        MoPubView other = new MoPubView(activity), mine = new MoPubView(activity);
        other.setAdUnitId("unit-a");
        mine.setAdUnitId("unit-b");
        box.addView(mine, new FrameLayout.LayoutParams(-1, 123));
        screen.addView(new TextView(activity));
        screen.addView(other);
        screen.addView(box);
        activity.setContentView(screen);
        local.put("mopub-intent-ad-report", new AdReport("unit-b"));
        adapter.loadBanner(activity, this, local, extras("tnkad_app_id", "app-from-server"));
        assertEquals("loaded", take());
        // The banner takes index 0 in the matched view's parent and copies its 123 px height.
        assertSame(adapter.bannerAdView, box.getChildAt(0));
        assertEquals(123, adapter.bannerAdView.getLayoutParams().height);
        assertNotSame(adapter.bannerAdView, banner);
        assertEquals("app-from-server", activity.getSharedPreferences("__tnk_ad__", Context.MODE_PRIVATE).getString("__tnk_20001_", null));
        clickAd(adapter.bannerAdView);
        assertEquals("clicked", take());
        adapter.onInvalidate();
        // After invalidation the parent holds a single child again.
        assertEquals(1, box.getChildCount());
        local.put("mopub-intent-ad-report", new AdReport("unit-c"));
        adapter.loadBanner(activity, this, local, extras());
        // No MoPubView has unit-c, so there is nowhere to place the banner.
        assertEquals("NO_FILL", take());
    }
}
