/*
 * Tests the AdPie interstitial adapter: a loaded ad shows in a dialog that reports show, click and
 * dismiss, and a second show does nothing. A load without a slot id, or with an empty one, fails
 * and leaves no dialog to show.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MopubAdpieInterstitialAdapterTest extends AdapterTestBase {
    final MopubAdpieInterstitialAdapter adapter = new MopubAdpieInterstitialAdapter();

    @Test
    public void loadsShowsOnceAndReportsClickAndDismiss() {
        adapter.loadInterstitial(activity, this, local, extras("mId", "APP", "sId", "SLOT"));
        assertEquals("loaded", take());
        adapter.showInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The SDK's placeholder ad sits in the dialog's content view, whose first child takes the
        // tap.
        clickAd(dialog.findViewById(android.R.id.content));
        dialog.dismiss();
        assertEquals("shown,clicked,dismissed", take());
        // The ad is spent after one show, so this call adds nothing to the log.
        adapter.showInterstitial();
        assertEquals("", take());
    }

    @Test
    public void showsNothingWhenNotLoaded() {
        adapter.loadInterstitial(activity, this, local, extras("mId", "APP"));
        adapter.loadInterstitial(activity, this, local, extras("mId", "APP", "sId", ""));
        assertEquals("NETWORK_NO_FILL,NETWORK_NO_FILL", take());
        adapter.showInterstitial();
        assertEquals("", take());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
