/*
 * Checks how the video ad activity reports to its listeners and when it closes. play() registers
 * one dynamic proxy as both the reward-video and the interstitial listener, launches the activity
 * with the VAST text and a reward flag as intent extras, and returns the callbacks logged during
 * launch. Tests then tap, press back, advance the main looper or destroy the activity. They
 * compare the log, which keeps growing until the next play() clears it. Interstitials close on tap
 * or back; reward videos ignore both and close only when playback ends.
 */
package com.igaworks.ssp.part.video.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.igaworks.ssp.part.interstitial.listener.InterstitialListenerManager;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;
import com.igaworks.ssp.part.video.listener.RewardVideoListenerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class IGAWVideoActivityTest {
    /**
     * Five-second ad with one media file; tests that reach the end of playback idle for exactly
     * this duration.
     */
    static final String AD = "<VAST><Ad><Duration>00:00:05</Duration><MediaFile>a.mp4</MediaFile></Ad></VAST>";
    /**
     * Same duration but no MediaFile, so parsing succeeds and only the later rendering step fails.
     */
    static final String NO_MEDIA = "<VAST><Ad><Duration>00:00:05</Duration></Ad></VAST>";
    /**
     * Shared log of "name[args];" entries written by the proxy. play() clears it only after the
     * listeners are set, so each play() returns just the callbacks from its own launch.
     */
    final StringBuilder calls = new StringBuilder();
    ActivityController<IGAWVideoActivity> controller;
    IGAWVideoActivity activity;

    String play(String vast, boolean reward) {
        // One proxy implements both listener interfaces, so each flow can be checked without a
        // separate fake for each. A call without arguments logs only its name, because
        // Arrays.toString is skipped when the argument array is null.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                IRewardVideoAdEventCallbackListener.class, InterstitialListenerManager.Listener.class}, (p, m, a) -> {
            calls.append(m.getName()).append(a == null ? "" : Arrays.toString(a)).append(';');
            return null;
        });
        RewardVideoListenerManager.getInstance().setListener((IRewardVideoAdEventCallbackListener) listener);
        InterstitialListenerManager.getInstance().setListener((InterstitialListenerManager.Listener) listener);
        calls.setLength(0);
        controller = Robolectric.buildActivity(IGAWVideoActivity.class, new Intent()
                .putExtra("vast_video_web_data", vast).putExtra("is_reward_video_type", reward)).setup();
        activity = controller.get();
        return calls.toString();
    }

    @Test
    public void interstitialClosesOnTapAndBackAndReportsClose() {
        assertEquals("OnIgawBillboardCreativeEventLoaded;OnInterstitialOpened;", play(AD, false));
        // The first child of the ad container is the tappable video view; for an interstitial a
        // tap both finishes the activity and reports a click.
        activity.adContainer.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the activity is what sends OnInterstitialClosed; the asserted log shows the
        // close coming after the click.
        controller.destroy();
        assertEquals("OnIgawBillboardCreativeEventLoaded;OnInterstitialOpened;OnInterstitialClicked;OnInterstitialClosed[1];",
                calls.toString());
        play(AD, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardVideoIgnoresTapAndBackAndReportsClose() {
        assertEquals("OnRewardVideoAdLoaded;OnRewardVideoAdOpened;", play(AD, true));
        activity.adContainer.getChildAt(0).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Advancing the clock by the ad's five seconds lets playback end, which finishes the
        // activity by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Completion arrives with -1 and an empty string before the close, as the native bridge
        // tests also expect.
        assertTrue(calls.toString().endsWith("Opened;OnRewardVideoPlayCompleted[-1, ];OnRewardVideoAdClosed;"));
    }

    @Test
    public void rewardVideoLeftBeforeItsEndGrantsNoReward() {
        play(AD, true);
        // Leaving through pause, stop and destroy before the end must still report a close. Idling
        // afterwards proves no late completion callback (no reward) arrives.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("OnRewardVideoAdLoaded;OnRewardVideoAdOpened;OnRewardVideoAdClosed;", calls.toString());
    }

    @Test
    public void loaderAndManagerErrorsCloseWithTheFlowsReport() {
        // Empty VAST fails before anything loads, so only the open failure is reported. Malformed
        // reward VAST gives the argument-less open failure, and missing media fails after a
        // successful load in both flows.
        assertEquals("OnInterstitialOpenFailed[AD_RENDERING_FAILED];", play("", false));
        assertEquals("OnRewardVideoAdOpenFalied;", play("<VAST/>", true));
        assertEquals("OnIgawBillboardCreativeEventLoaded;OnInterstitialOpenFailed[AD_RENDERING_FAILED];", play(NO_MEDIA, false));
        assertEquals("OnRewardVideoAdLoaded;OnRewardVideoAdLoadFailed[AD_RENDERING_FAILED];", play(NO_MEDIA, true));
        assertTrue(activity.isFinishing());
    }
}
