package com.lorvito.hotplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.providers.media.FolderMediaProvider;
import com.lorvito.hotplayer.upnp.UpnpStage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.teleal.cling.android.AndroidUpnpService;

import upnpdevices.BinaryLight;
import upnpdevices.MediaServer;
import upnpdevices.Network;

/**
 * Starts the app under Robolectric: the media store stand-in serves the folder -Dmedia, and a media
 * server over that folder and a light are on the stand-in UPnP network. Opens the launcher screen,
 * prints its texts and saves target/start-0.png, then does each tap of -Dtaps in turn (a view id
 * name, a row number of the list on screen, or "back"), printing and saving the screen after each.
 * mvn -q test -Dtest=StartHotPlayer -Dsurefire.failIfNoSpecifiedTests=false -Dmedia=DIR -Dtaps=btn_upnp,0
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartHotPlayer {
    final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    AndroidUpnpService upnp;

    @Test
    public void start() throws Exception {
        File media = new File(System.getProperty("media", ".")).getAbsoluteFile();
        Robolectric.buildContentProvider(FolderMediaProvider.class).create("media").get().folder = media;
        Network.DEVICES.add(new MediaServer("Media Server", media));
        Network.DEVICES.add(new BinaryLight("Light"));
        upnp = UpnpStage.bind();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        screens.push(Robolectric.buildActivity(HotPlayerActivity.class).setup());
        // The intro screen it starts for result is left out: this shows the main screen.
        shadowOf(current()).getNextStartedActivity();
        show(0, "start");
        // Robolectric's native graphics look up their JNI classes on the first decode, and two threads
        // doing that at once abort the JVM: decode once here, before the app decodes on its pool.
        BitmapFactory.decodeFile("target/start-0.png");
        String[] taps = System.getProperty("taps", "").split(",");
        for (int i = 0; i < taps.length; i++) {
            if (taps[i].isEmpty()) continue;
            tap(taps[i].trim());
            show(i + 1, taps[i]);
        }
    }

    Activity current() {
        return screens.peek().get();
    }

    void tap(String tap) throws Exception {
        Activity activity = current();
        if (tap.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (tap.matches("\\d+")) {
            AbsListView list = shownList(activity.getWindow().getDecorView());
            int row = Integer.parseInt(tap);
            list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        } else {
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
        }
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            screens.peek().pause();
            Class<? extends Activity> next = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            screens.push(Robolectric.buildActivity(next, started).setup());
        } else if (activity.isFinishing() && screens.size() > 1) {
            screens.pop().pause().stop().destroy();
            screens.peek().resume();
        }
        settle();
    }

    /** Lets the UPnP actions and the background loads (thumbnails, pages) finish, then runs the UI thread. */
    void settle() throws Exception {
        UpnpStage.settle(upnp);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static AbsListView shownList(View view) {
        if (view instanceof AbsListView && view.isShown()) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = shownList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    void show(int step, String what) throws Exception {
        Activity activity = current();
        View screen = activity.getWindow().getDecorView();
        System.out.println("[" + step + "] " + what + " -> " + activity.getClass().getSimpleName() + ":");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-" + step + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png.getPath());
    }
}
