/*
 * Tests the Adlib banner adapter: a load with an API key hands its ad view to MoPub and reports
 * taps as clicks. A missing key or an empty key fails, and the handler codes -2 and 3 from the
 * Adlib manager each end as no fill.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;

import org.junit.Test;

public class MopubAdlibBannerAdapterTest extends AdapterTestBase {
    final MopubAdlibBannerAdapter adapter = new MopubAdlibBannerAdapter();

    @Test
    public void loadsTheBannerAndReportsItsClick() {
        adapter.loadBanner(activity, this, local, extras("apikey", "KEY"));
        assertEquals("loaded", take());
        assertSame(adapter.bannerAdView, banner);
        clickAd(banner);
        assertEquals("clicked", take());
    }

    @Test
    public void needsTheApiKeyAndFailsOnOtherHandlerCodes() throws Exception {
        adapter.loadBanner(activity, this, local, extras());
        adapter.loadBanner(activity, this, local, extras("apikey", ""));
        assertEquals("ADAPTER_CONFIGURATION_ERROR,NETWORK_NO_FILL", take());
        // The handler is private to the SDK manager, so it is read by reflection and used to post
        // codes the way the SDK would.
        Handler handler = (Handler) field(adapter.adlibManager, "handler");
        handler.sendEmptyMessage(-2);
        handler.sendEmptyMessage(3);
        // The posted messages run on the main looper, which take() idles before reading the log.
        assertEquals("NETWORK_NO_FILL,NETWORK_NO_FILL", take());
    }
}
