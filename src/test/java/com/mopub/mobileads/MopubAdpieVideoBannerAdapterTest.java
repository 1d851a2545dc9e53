/*
 * Tests the two AdPie video banner adapters by what they do to the music stream volume around
 * playback. load() resets both adapters' static request times and sets music to 7, so each test
 * can see whether the adapter muted it to 0 and later restored the saved level. Playback, errors,
 * invalidation and the 60 s wait of a native ad with no video are driven by advancing the main
 * looper's virtual clock.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.gomfactory.adpie.sdk.videoads.VideoAdPlaybackListener;

import org.junit.Test;

import java.time.Duration;

/** Both AdPie video banners: MopubAdpieVideoBannerAdapter and MopubAdpieNativeVideoBannerAdapter. */
public class MopubAdpieVideoBannerAdapterTest extends AdapterTestBase {
    final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

    int music() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    CustomEventBanner load(CustomEventBanner adapter, String slot) {
        // Zero puts the previous request at the epoch, far in the past, so neither adapter's
        // throttle refuses the load.
        MopubAdpieVideoBannerAdapter.last_banner_request = MopubAdpieNativeVideoBannerAdapter.last_banner_request = 0;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        adapter.loadBanner(activity, this, local, extras("mId", "APP", "sId", slot));
        return adapter;
    }

    @Test
    public void prerollMutesMusicWhilePlayingAndRestoresIt() {
        CustomEventBanner adapter = load(new MopubAdpieVideoBannerAdapter(), "VIDEO");
        assertEquals("loaded", take());
        assertEquals(0, music());
        // Fifteen seconds of virtual time let the preroll play out, after which the level saved at
        // load, 7, is back.
        idleFor(15);
        assertEquals(7, music());
        // The user's later change to 2 survives invalidation, so onInvalidate does not put back
        // the old level a second time.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        adapter.onInvalidate();
        assertEquals(2, music());
    }

    @Test
    public void prerollRestoresMusicOnAPlaybackError() throws Exception {
        MopubAdpieVideoBannerAdapter adapter = (MopubAdpieVideoBannerAdapter) load(new MopubAdpieVideoBannerAdapter(), "VIDEO");
        take();
        ((VideoAdPlaybackListener) field(adapter.prerollVideoAd, "playbackListener")).onVideoAdError();
        // After the playback error the saved level returns without any further clock time.
        assertEquals(7, music());
    }

    @Test
    public void nativeVideoMutesMusicOnScreenAndRestoresItOnInvalidate() {
        CustomEventBanner adapter = load(new MopubAdpieNativeVideoBannerAdapter(), "NATIVE");
        assertEquals("loaded", take());
        // Putting the banner on screen starts the native video, and that is when the music is
        // muted.
        activity.setContentView(banner);
        take();
        assertEquals(0, music());
        adapter.onInvalidate();
        assertEquals(7, music());
        // Invalidation also stops the 60 s timer: no event may arrive after it.
        idleFor(61);
        assertEquals("", take());
    }

    @Test
    public void nativeLoadedWithoutVideoStaysLoadedAndKeepsTheUsersVolume() {
        CustomEventBanner adapter = load(new MopubAdpieNativeVideoBannerAdapter(), "NATIVE");
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // The user's change to 3 is kept since no video played, and after 60 s the ad still counts
        // as loaded with no failure.
        idleFor(61);
        assertEquals("loaded", take());
        adapter.onInvalidate();
        assertEquals(3, music());
    }

    @Test
    public void nativeReportsNoFillAfterSixtySeconds() {
        // With an empty slot id the load fails at once, and a second no fill follows exactly 60 s
        // later.
        load(new MopubAdpieNativeVideoBannerAdapter(), "");
        assertEquals("NETWORK_NO_FILL", take());
        idleFor(59);
        assertEquals("", take());
        // The 60th second fires the pending timer that 59 s left waiting.
        idleFor(1);
        assertEquals("NETWORK_NO_FILL", take());
    }
}
