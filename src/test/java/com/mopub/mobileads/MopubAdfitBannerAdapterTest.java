/*
 * Checks that the AdFit banner adapter passes its own ad view to MoPub on load and reports a tap
 * on it as a click, and that a load without a usable app code fails.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MopubAdfitBannerAdapterTest extends AdapterTestBase {
    final MopubAdfitBannerAdapter adapter = new MopubAdfitBannerAdapter();

    @Test
    public void loadsTheBannerAndReportsItsClick() {
        adapter.loadBanner(activity, this, local, extras("appcode", "ADFIT"));
        assertEquals("loaded", take());
        assertSame(adapter.adView, banner);
        clickAd(banner);
        assertEquals("clicked", take());
    }

    @Test
    public void failsWithoutTheAppCode() {
        adapter.loadBanner(activity, this, local, extras());
        adapter.loadBanner(activity, this, local, extras("appcode", ""));
        // Both failures land in call order: a missing appcode key is a configuration error, while
        // an empty value is reported as no fill.
        assertEquals("ADAPTER_CONFIGURATION_ERROR,NETWORK_NO_FILL", take());
    }
}
