/*
 * Tests the Cauly interstitial adapter: a load with an app code reports loaded, and showing opens
 * a dialog whose tap and dismissal report click and close. An empty app code, a received ad
 * flagged false, and a failed receive each report their error.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MopubCaulyInterstitialAdapterTest extends AdapterTestBase {
    final MopubCaulyInterstitialAdapter adapter = new MopubCaulyInterstitialAdapter();

    @Test
    public void loadsShowsLeavesAndCloses() {
        adapter.loadInterstitial(activity, this, local, extras("appcode", "CAULY"));
        assertEquals("loaded", take());
        adapter.showInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tap reaches the SDK's placeholder inside the dialog's content view.
        clickAd(dialog.findViewById(android.R.id.content));
        assertEquals("shown,clicked", take());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals("dismissed", take());
    }

    @Test
    public void failsWithoutAppCodeOrCharge() {
        adapter.loadInterstitial(activity, this, local, extras("appcode", ""));
        adapter.loadInterstitial(activity, this, local, extras("appcode", "CAULY"));
        assertEquals("ADAPTER_CONFIGURATION_ERROR,loaded", take());
        // These call the adapter's SDK callbacks directly, as the SDK would after a load.
        adapter.onReceiveInterstitialAd(adapter.mCaulyInter, false);
        adapter.onFailedToReceiveInterstitialAd(adapter.mCaulyInter, 400, "no ad");
        assertEquals("NETWORK_NO_FILL,NETWORK_NO_FILL", take());
    }
}
