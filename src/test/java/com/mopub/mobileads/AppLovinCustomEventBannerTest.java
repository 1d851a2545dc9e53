/*
 * Tests the AppLovin banner adapter for MoPub. The adapter is expected to pick the ad size from
 * the requested height and take a zone id from the server extras. It should report click and
 * leave, and report a configuration error for a blank zone or an unusable height. AppLovin load
 * error codes are expected to map to MoPub error codes.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import org.junit.Test;

public class AppLovinCustomEventBannerTest extends AdapterTestBase {
    final AppLovinCustomEventBanner adapter = new AppLovinCustomEventBanner();

    /** Loads for a requested height (none: no size); gives the size of the view loaded. */
    Object load(Integer height, String... server) throws Exception {
        // Clearing first keeps a size from an earlier load from leaking in, and the take() after
        // the load drains its events so later checks see only their own.
        local.clear();
        if (height != null) {
            local.put("com_mopub_ad_width", 320);
            local.put("com_mopub_ad_height", height);
        }
        adapter.loadBanner(activity, this, local, extras(server));
        take();
        return banner == null ? null : field(banner, "size");
    }

    @Test
    public void loadsTheBannerAndReportsClickAndLeave() throws Exception {
        assertSame(AppLovinAdSize.BANNER, load(50));
        clickAd(banner);
        assertEquals("clicked,leave", take());
    }

    @Test
    public void sizesFromTheHeightAndUsesTheZone() throws Exception {
        assertSame(AppLovinAdSize.MREC, load(90, "zone_id", "ZONE"));
        assertEquals("ZONE", field(banner, "zoneId"));
        assertSame(AppLovinAdSize.BANNER, load(60));
        // local still holds 320 by 60 from load(60), so the blank zone alone causes the first
        // error, height 251 the second, and the emptied map the no-fill.
        adapter.loadBanner(activity, this, local, extras("zone_id", " "));
        local.put("com_mopub_ad_height", 251);
        adapter.loadBanner(activity, this, local, extras());
        local.clear();
        adapter.loadBanner(activity, this, local, extras());
        assertEquals("ADAPTER_CONFIGURATION_ERROR,ADAPTER_CONFIGURATION_ERROR,NETWORK_NO_FILL", take());
    }

    @Test
    public void mapsErrorCodes() throws Exception {
        load(50);
        // Codes go straight to the listener the banner registered; take() is expected to list one
        // result per code, in call order.
        AppLovinAdLoadListener listener = (AppLovinAdLoadListener) field(banner, "loadListener");
        for (int code : new int[]{-103, -102, -1, 204, -500}) listener.failedToReceiveAd(code);
        assertEquals("NO_CONNECTION,NETWORK_TIMEOUT,NETWORK_INVALID_STATE,NETWORK_NO_FILL,UNSPECIFIED", take());
    }
}
