/*
 * Tests the video screen, opened from the main grid and from a handed-over file. The VideoView
 * shadow records path or URI, playing state and position. Against these the test checks play and
 * pause with their icons, the seek bar and time labels, wrap-around prev and next over the two
 * fixture clips, and the controls hiding after 3 s.
 */
package com.lorvito.hotplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest extends MediaFixture {

    @Test
    public void gridTapPlaysTheVideoWithWorkingControls() {
        // Videos are listed newest first, clip1 then clip2, so position 1 opens clip2.
        VideoPlayerActivity video = open(VideoPlayerActivity.class, R.id.btn_video, 1);
        ShadowVideoView view = shadowOf(video.videoView);
        assertEquals(new File(dir, "clip2.mp4").getPath(), view.getVideoPath());
        assertTrue(video.videoView.isPlaying());

        video.playPauseButton.performClick();
        assertFalse(video.videoView.isPlaying());
        assertEquals(R.drawable.btn_play, icon(video));
        video.playPauseButton.performClick();
        assertTrue(video.videoView.isPlaying());
        assertEquals(R.drawable.btn_pause, icon(video));

        // With 10 s of media at 2.5 s, the timer task puts the bar at 250 (2500 is a quarter of
        // 10000, as 250 is of 1000), and the label shows whole seconds, 0:02; a user move to 500
        // seeks to half, 5000 ms.
        view.setDuration(10_000);
        video.videoView.seekTo(2_500);
        video.progressTimerTask.run();
        idle();
        assertEquals(250, video.seekBar.getProgress());
        assertEquals("0:02", video.nowTimeView.getText().toString());
        assertEquals("0:10", video.endTimeView.getText().toString());
        video.seekListener.onProgressChanged(video.seekBar, 500, true);
        assertEquals(5_000, video.videoView.getCurrentPosition());

        // Next from clip2, the last, wraps to clip1, and prev from clip1 wraps back to clip2.
        video.nextButton.performClick();
        assertEquals(new File(dir, "clip1.mp4").getPath(), view.getVideoPath());
        video.prevButton.performClick();
        assertEquals(new File(dir, "clip2.mp4").getPath(), view.getVideoPath());

        idleFor(3_000);
        assertFalse(shown(video.controllerLayout));
        View relativ = video.findViewById(R.id.relativ);
        // A touch down on the layout brings back the hidden controls, which are gone again after
        // another 3 s.
        relativ.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(shown(video.controllerLayout));
        idleFor(3_000);
        assertFalse(shown(video.controllerLayout));
    }

    int icon(VideoPlayerActivity video) {
        // Identifies the play/pause icon by the resource id its background drawable was made from.
        return shadowOf(video.playPauseButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensAFileHandedOverByAnotherApp() {
        Uri uri = Uri.fromFile(new File(dir, "clip1.mp4"));
        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // A handed-over file is set on the view as a URI rather than a path, the queue buttons are
        // hidden, and the app is expected to hold a banner view.
        assertEquals(uri.toString(), shadowOf(video.videoView).getVideoURIString());
        for (View button : new View[]{video.prevButton, video.nextButton, video.downloadButton, video.uploadButton}) {
            assertFalse(shown(button));
        }
        assertNotNull(app.getAdView());
    }
}
