/*
 * Checks that the Tnk interstitial adapter loads, shows its ad in an alert dialog while forcing
 * portrait orientation, and on close reports dismissal and restores the orientation the activity
 * had before, which here is landscape.
 */
package com.mopub.mobileads;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MopubTnkInterstitialAdapterTest extends AdapterTestBase {

    @Test
    public void showsTheTnkAdAndRestoresTheOrientationOnClose() {
        MopubTnkInterstitialAdapter adapter = new MopubTnkInterstitialAdapter();
        activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        adapter.loadInterstitial(activity, this, local, extras());
        assertEquals("loaded", take());
        adapter.showInterstitial();
        assertEquals("shown", take());
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The dialog's negative button is the control that closes this ad.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("dismissed", take());
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
