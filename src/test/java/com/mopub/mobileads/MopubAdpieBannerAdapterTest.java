/*
 * Tests the AdPie banner adapter through load(), which backdates the adapter's static last-request
 * time to fake a gap since the previous request. It covers loading and clicks, the throttle, the
 * need for both the app id and the slot id, the rotation between two slot ids, and how SDK failure
 * codes map to MoPub errors.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.gomfactory.adpie.sdk.AdView;

import org.junit.Test;

public class MopubAdpieBannerAdapterTest extends AdapterTestBase {
    final MopubAdpieBannerAdapter adapter = new MopubAdpieBannerAdapter();

    /** Loads; gives the slot the SDK view was given. */
    Object load(long sinceLast, String... extras) throws Exception {
        // last_banner_request is static and shared by every adapter instance, so each load sets it
        // explicitly; the tests use 800 ms for a refused gap and 5000 ms for an allowed one.
        MopubAdpieBannerAdapter.last_banner_request = System.currentTimeMillis() - sinceLast;
        adapter.loadBanner(activity, this, local, extras(extras));
        return adapter.adView == null ? null : field(adapter.adView, "slotId");
    }

    @Test
    public void loadsTheBannerAndReportsItsClick() throws Exception {
        load(5000, "mId", "APP", "sId", "SLOT");
        assertEquals("loaded", take());
        assertSame(adapter.adView, banner);
        clickAd(banner);
        assertEquals("clicked", take());
    }

    @Test
    public void throttlesNeedsBothIdsAndAlternatesSlots() throws Exception {
        load(800, "mId", "APP", "sId", "SLOT");
        load(5000, "mId", "APP");
        assertEquals("NETWORK_NO_FILL,NETWORK_NO_FILL", take());
        // viewCount is static too; resetting it makes the first load use sId, so three loads give
        // A, then sId1's B, then A again.
        MopubAdpieBannerAdapter.viewCount = 0;
        String[] ids = {"mId", "APP", "sId", "A", "sId1", "B"};
        assertEquals("A B A", load(5000, ids) + " " + load(5000, ids) + " " + load(5000, ids));
    }

    @Test
    public void mapsErrorCodes() throws Exception {
        // An empty slot id reports no fill yet still leaves an AdView, whose listener the next
        // lines call directly.
        load(5000, "mId", "APP", "sId", "");
        assertEquals("NETWORK_NO_FILL", take());
        AdView.AdListener listener = (AdView.AdListener) field(adapter.adView, "listener");
        // 100, 104, 105 and 110 each have their own MoPub error, while 101, 109 and 7 all end as
        // UNSPECIFIED.
        for (int code : new int[]{100, 104, 105, 110, 101, 109, 7}) listener.onAdFailedToLoad(code);
        assertEquals("NETWORK_NO_FILL,SERVER_ERROR,INTERNAL_ERROR,NETWORK_TIMEOUT,UNSPECIFIED,UNSPECIFIED,UNSPECIFIED", take());
    }
}
