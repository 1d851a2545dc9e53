/*
 * Tests the audio player screen, with MediaPlayer replaced by Robolectric's ShadowMediaPlayer. It
 * checks the player's data source, the tag and artwork views, the seek bar, and the move to the
 * next track when one finishes. It also checks that each track is prepared only once, on the main
 * thread, and that an audio file opened through ACTION_VIEW hides the queue and transfer buttons.
 */
package com.lorvito.hotplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest extends MediaFixture {

    @Test
    public void gridTapPlaysTheTrackShowsItsTagsAndMovesOn() throws Exception {
        AudioPlayerActivity audio = open(AudioPlayerActivity.class, R.id.btn_audio, 0);
        ShadowMediaPlayer player = shadowOf(audio.mediaPlayer);
        // Playback may start after asynchronous preparation, so the test waits for STARTED instead
        // of asserting right away.
        waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(app, Uri.parse(app.queue.get(0).contentUri)), player.getDataSource());
        assertTrue(app.queue.get(0).contentUri.startsWith("content://media/external/audio/media/"));
        assertEquals("Song One|Album|Artist|Jazz|2001", info(audio));
        assertEquals(8, art(audio).getBitmap().getWidth());

        idleFor(1_000);
        // Posting message 0 to the activity's handler and idling triggers an immediate progress
        // update rather than waiting for its timer.
        audio.handler.sendEmptyMessage(0);
        idle();
        assertEquals(200, audio.playSeekBar.getProgress(), 10); // 1 s of 5, with a frame or two of drift
        assertEquals("0:05", audio.endTimeView.getText().toString());
        // On the 0 to 1000 scale implied above, progress 800 of a 5-second track is 4000 ms,
        // checked within 50 ms.
        audio.seekListener.onProgressChanged(audio.playSeekBar, 800, true);
        idle();
        assertEquals(4_000, audio.mediaPlayer.getCurrentPosition(), 50);

        // From 4.0 s, 1.1 s more passes the 5-second end, so completion advances the queue to
        // index 1.
        idleFor(1_100); // completion moves to the next track
        assertEquals(1, app.currentIndex);
        String unknown = str(R.string.unknown);
        // The second track has no tags or embedded art, so every field shows the "unknown" string
        // and the artwork is the shared default thumbnail.
        assertEquals("song2|" + unknown + "|" + unknown + "|" + unknown + "|" + unknown, info(audio));
        assertSame(app.defaultThumbnails.get(R.drawable.thumb_audio), art(audio).getBitmap());
        // With two tracks, next from index 1 wraps to 0, and previous from 0 wraps back to 1.
        audio.nextButton.performClick();
        assertEquals(0, app.currentIndex);
        audio.prevButton.performClick();
        assertEquals(1, app.currentIndex);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void theTrackStartsOnceOnTheMainThread() throws Exception {
        List<Thread> loads = new CopyOnWriteArrayList<>();
        // Records the thread of every media load; a second preparation, or one on a background
        // thread, would add a different entry.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            loads.add(Thread.currentThread());
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        AudioPlayerActivity audio = open(AudioPlayerActivity.class, R.id.btn_audio, 0);
        waitFor(() -> shadowOf(audio.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        // The pause gives any background work time to touch the player before the list is
        // compared.
        Thread.sleep(200);
        idle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), loads);
    }

    static String info(AudioPlayerActivity a) {
        return a.titleView.getText() + "|" + a.albumView.getText() + "|" + a.artistView.getText() + "|"
                + a.genreView.getText() + "|" + a.yearView.getText();
    }

    static BitmapDrawable art(AudioPlayerActivity a) {
        // Artwork is set by queued work, so the looper is idled before the drawable is read.
        idle();
        return (BitmapDrawable) a.thumbnailImage.getDrawable();
    }

    @Test
    public void opensAFileHandedOverByAnotherApp() throws Exception {
        Uri uri = Uri.parse("content://media/external/audio/media/5"); // song1.mp3, the fifth file by name
        AudioPlayerActivity audio = Robolectric.buildActivity(AudioPlayerActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        ShadowMediaPlayer player = shadowOf(audio.mediaPlayer);
        waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        // An external content URI is resolved to the file path, not passed through as a URI the
        // way queue items are.
        assertEquals(DataSource.toDataSource(new File(dir, "song1.mp3").getPath()), player.getDataSource());
        for (View button : new View[]{audio.prevButton, audio.nextButton, audio.downloadButton, audio.uploadButton}) {
            assertFalse(shown(button));
        }
    }
}
