/*
 * Tests the Cauly native banner adapter, which delivers a fetched ad as an ImageView banner. The
 * main test waits for the image from a worker thread, then checks the ad type passed to the SDK
 * view, the impression it recorded, and that a tap opens the ad's link. Other tests cover the
 * throttle, how the adtype extra is parsed, and an ad list that arrives empty.
 */
package com.mopub.mobileads;

import static com.torbebex.ad.TorbebexTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fsn.cauly.CaulyCustomAdListener;

import org.junit.Test;

import java.util.List;

public class MopubCaulyNativeBannerAdapterTest extends AdapterTestBase {
    final MopubCaulyNativeBannerAdapter adapter = new MopubCaulyNativeBannerAdapter();

    void load(long sinceLast, String... extras) {
        // The static last-request time is backdated by sinceLast milliseconds to fake a gap since
        // the previous request.
        MopubCaulyNativeBannerAdapter.last_banner_request = System.currentTimeMillis() - sinceLast;
        adapter.loadBanner(activity, this, local, extras(extras));
    }

    @Test
    public void showsTheFetchedImageSendsTheImpressionAndOpensTheLink() throws Exception {
        load(5000, "appcode", "CAULY", "adtype", "12");
        // the image comes from the image loader's worker thread
        await(() -> !log.isEmpty());
        assertEquals("loaded", take());
        assertNotNull(((BitmapDrawable) ((ImageView) banner).getDrawable()).getBitmap());
        assertEquals(12, field(adapter.mCaulyAdView, "adType"));
        // Exactly one impression is recorded, its entry made from the app code and ad type 12.
        assertEquals(List.of("CAULY-12-0"), field(adapter.mCaulyAdView, "impressions"));
        banner.performClick();
        assertEquals("clicked", take());
        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The tap starts a view intent for the ad's link, which the application's shadow records.
        assertEquals(Intent.ACTION_VIEW + " https://example.com/", link.getAction() + " " + link.getDataString());
    }

    @Test
    public void throttlesAndParsesTheAdType() throws Exception {
        // 500 ms falls inside the throttle window and is answered NO_FILL; the next load, without
        // app code, is a configuration error.
        load(500, "appcode", "CAULY");
        load(5000);
        // the time of a request without app code still counts
        adapter.loadBanner(activity, this, local, extras("appcode", "CAULY"));
        // 99999999999 is too large for an int, and this load reports no fill.
        load(5000, "appcode", "CAULY", "adtype", "99999999999");
        assertEquals("NO_FILL,ADAPTER_CONFIGURATION_ERROR,NO_FILL,NETWORK_NO_FILL", take());
        // A non-numeric ad type leaves the SDK view's type at 0.
        load(5000, "appcode", "CAULY", "adtype", "1a");
        assertEquals(0, field(adapter.mCaulyAdView, "adType"));
        adapter.onInvalidate();
        // An empty app code still builds the SDK view with ad type 3, yet the load reports no
        // fill.
        load(5000, "appcode", "", "adtype", "3");
        assertEquals(3, field(adapter.mCaulyAdView, "adType"));
        assertEquals("NETWORK_NO_FILL", take());
    }

    @Test
    public void anEmptyAdListIsNoFill() throws Exception {
        load(5000, "appcode", "CAULY");
        await(() -> !log.isEmpty());
        // Drops the loaded event; the test then empties the SDK's ad list and calls its listener's
        // onLoadedAd(true) as the SDK would.
        take();
        ((List<?>) field(adapter.mCaulyAdView, "ads")).clear();
        ((CaulyCustomAdListener) field(adapter.mCaulyAdView, "listener")).onLoadedAd(true);
        assertEquals("NETWORK_NO_FILL", take());
    }
}
