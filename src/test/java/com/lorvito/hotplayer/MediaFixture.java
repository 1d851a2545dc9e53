package com.lorvito.hotplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.android.providers.media.FolderMediaProvider;
import com.lorvito.hotplayer.commonUtil.Applications;
import com.lorvito.hotplayer.upnp.UpnpStage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared setup: a folder of tiny media files served by the media-store stand-in (videos clip1,
 * clip2; audio song1 tagged with song1.png as its art, song2 untagged; images song1, pic1, pic2,
 * newest first in that order), the UPnP service bound, AsyncTasks run inline, and every media
 * source 5 s long for the MediaPlayer shadow.
 */
public abstract class MediaFixture {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    public File dir;
    public Applications app;

    @Before
    public void setUpMedia() throws Exception {
        app = (Applications) RuntimeEnvironment.getApplication();
        dir = tmp.getRoot();
        byte[] tag = new byte[128];
        byte[] text = String.format("TAG%-30s%-30s%-30s2001", "Song One", "Artist", "Album").getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(text, 0, tag, 0, text.length);
        tag[127] = 8; // Jazz
        write("clip1.mp4", new byte[16]);
        write("clip2.mp4", new byte[16]);
        write("song1.mp3", tag);
        write("song2.mp3", new byte[16]);
        image("song1.png", 8, 6);
        image("pic1.png", 6, 4);
        image("pic2.png", 4, 2);
        Robolectric.buildContentProvider(FolderMediaProvider.class).create("media").get().folder = dir;
        UpnpStage.bind();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    long age = 1_700_000_000_000L;

    void write(String name, byte[] bytes) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.setLastModified(age -= 10_000);
    }

    void image(String name, int w, int h) throws Exception {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        file.setLastModified(age -= 10_000);
    }

    ActivityController<HotPlayerActivity> mainController;

    /** The main screen (the one before it paused), with the intro it starts taken off the started-activities list. */
    HotPlayerActivity launch() {
        if (mainController != null) mainController.pause();
        mainController = Robolectric.buildActivity(HotPlayerActivity.class).setup();
        shadowOf(mainController.get()).getNextStartedActivity();
        return mainController.get();
    }

    /** Lists the local media of the button's kind, taps grid item `position` and opens the player at it. */
    <T extends Activity> T open(Class<T> player, int button, int position) {
        HotPlayerActivity main = launch();
        main.findViewById(button).performClick();
        idle();
        main.gridView.performItemClick(null, position, position);
        mainController.pause();
        return Robolectric.buildActivity(player, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** For work that the code hands to threads of its own: idles until the condition holds (2 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    String str(int id) {
        return app.getString(id);
    }
}
