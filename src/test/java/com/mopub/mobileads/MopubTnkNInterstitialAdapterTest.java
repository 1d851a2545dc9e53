/*
 * Exercises the Tnk native interstitial adapter, which builds adItemView on load and shows it on
 * top of the activity's content view in portrait. The tests close it with its close button and
 * with the dismiss that follows a click by three seconds, and check that it does not show at all
 * when throttled. loadAndShow sets landscape first, so each test can check that closing restores
 * it, and backdates last_Interstitial_request to pick a side of the throttle window. The adapter's
 * AdLoadListener is also fed error codes and ad items directly, to check how they map to MoPub
 * error names.
 */
package com.mopub.mobileads;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvito.hotplayer.R;
import com.tnkfactory.ad.NativeAdItem;

import org.junit.Test;

import java.time.Duration;

public class MopubTnkNInterstitialAdapterTest extends AdapterTestBase {
    final MopubTnkNInterstitialAdapter adapter = new MopubTnkNInterstitialAdapter();
    final FrameLayout screen = new FrameLayout(activity);

    /**
     * Reads adItemView after load and before show, since that is the view showInterstitial is
     * expected to place on screen.
     */
    View loadAndShow(long sinceLast) {
        activity.setContentView(screen);
        activity.setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
        MopubTnkNInterstitialAdapter.last_Interstitial_request = System.currentTimeMillis() - sinceLast;
        adapter.loadInterstitial(activity, this, local, extras());
        View ad = adapter.adItemView;
        adapter.showInterstitial();
        return ad;
    }

    /** When the click was reported, right after the dismiss was posted: what follows in performClick may move the clock on by a frame. */
    long clickedAt;

    @Override
    public void onInterstitialClicked() {
        clickedAt = SystemClock.uptimeMillis();
        super.onInterstitialClicked();
    }

    void assertClosed(View ad) {
        assertNull(ad.getParent());
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void showsTheNativeAdOverTheScreenAndClosesIt() {
        View ad = loadAndShow(10000);
        assertEquals("loaded,shown", take());
        assertNotNull(((BitmapDrawable) ((ImageView) ad.findViewById(R.id.adImage)).getDrawable()).getBitmap());
        assertSame(screen, ad.getParent());
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        ad.findViewById(R.id.close).performClick();
        assertEquals("dismissed", take());
        assertClosed(ad);
    }

    @Test
    public void aClickDismissesTheAdThreeSecondsLater() {
        View ad = loadAndShow(10000);
        take();
        ad.performClick();
        assertEquals("clicked", take());
        // Idles the main looper to 1 ms short of three seconds after the click; with clickedAt
        // 1000 and now 1016 it idles 1983 ms, reaching 3999, and the ad must still be attached.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(clickedAt + 2999 - SystemClock.uptimeMillis()));
        assertSame(screen, ad.getParent());
        // One more millisecond reaches the 3000 ms mark, and the posted dismiss runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("dismissed", take());
        assertClosed(ad);
    }

    @Test
    public void throttlesAndMapsTnkErrors() {
        loadAndShow(9000); // a second inside the window, so a slow machine still requests within it
        // The throttled loadAndShow produces both of these no-fill events.
        assertEquals("NETWORK_NO_FILL,NETWORK_NO_FILL", take());
        // A listener bound straight to the adapter, so Tnk callbacks can be fed without any
        // network.
        AdLoadListener listener = new AdLoadListener(adapter, 0);
        // Codes -1 to -5 map in turn to no fill, server error, timeout, cancelled and internal
        // error; -9 also maps to server error, and -7 falls through to unspecified.
        for (int code : new int[] {-1, -2, -3, -4, -5, -9, -7}) listener.onFailure(code);
        assertEquals("NETWORK_NO_FILL,SERVER_ERROR,NETWORK_TIMEOUT,CANCELLED,INTERNAL_ERROR,SERVER_ERROR,UNSPECIFIED", take());
        // an app-install ad (action type 2) is refused
        listener.onLoad(new NativeAdItem("install", "", 2));
        assertEquals("NETWORK_NO_FILL", take());
        // The refused item leaves no view behind.
        assertNull(adapter.adItemView);
    }
}
