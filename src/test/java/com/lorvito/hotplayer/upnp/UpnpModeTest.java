package com.lorvito.hotplayer.upnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.lorvito.hotplayer.AudioPlayerActivity;
import com.lorvito.hotplayer.HotPlayerActivity;
import com.lorvito.hotplayer.PhotoAlbumActivity;
import com.lorvito.hotplayer.R;
import com.lorvito.hotplayer.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.teleal.cling.android.AndroidUpnpService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.MediaItem;
import upnpdevices.BinaryLight;
import upnpdevices.MediaServer;
import upnpdevices.Network;

@RunWith(RobolectricTestRunner.class)
public class UpnpModeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    AndroidUpnpService upnp;
    HotPlayerActivity act;
    /**
     * Main-looper uptime when the service was bound; idleUntil measures its targets from here.
     */
    long boundAt;

    @Before
    public void bind() {
        upnp = UpnpStage.bind();
        boundAt = SystemClock.uptimeMillis();
    }

    @After
    public void unplug() {
        // The device list is static and would otherwise carry devices into the next test.
        Network.DEVICES.clear();
    }

    void openUpnp() {
        act = Robolectric.buildActivity(HotPlayerActivity.class).setup().get();
        // Runs what the activity's setup posted before the UPnP button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.btn_upnp).performClick();
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < act.deviceList.getAdapter().getCount(); i++) {
            // Rows are compared by their string form; a device whose description is still pending
            // is expected with a trailing asterisk.
            rows.add(String.valueOf(act.deviceList.getAdapter().getItem(i)));
        }
        return rows;
    }

    List<String> titles(Iterable<?> entries) {
        List<String> titles = new ArrayList<>();
        for (Object e : entries) {
            // Entries that are not MediaItems, such as folders, are compared by their string form,
            // which the browse test expects to be the folder name.
            titles.add(e instanceof MediaItem ? ((MediaItem) e).title : String.valueOf(e));
        }
        return titles;
    }

    // Runs the main looper up to the given time after the service was made.
    void idleUntil(long ms) {
        // Idles only what remains until the target: after running to 7000 ms, idleUntil(13999)
        // advances the clock a further 6999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(boundAt + ms - SystemClock.uptimeMillis()));
    }

    void back() throws Exception {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Drains the executor and the UI thread so that whatever the back key queued has run
        // before the caller checks.
        UpnpStage.settle(upnp);
    }

    @Test
    public void upnpButtonListsDevicesAsTheyAppearAndGo() throws Exception {
        BinaryLight light = new BinaryLight("Light");
        Network.DEVICES.add(light);
        // With the executor blocked the light's description cannot run, so its row first carries
        // the asterisk and loses it once the latch is released and the work settles.
        CountDownLatch describing = UpnpStage.hold(upnp);
        openUpnp();
        assertEquals(View.VISIBLE, act.deviceList.getVisibility());
        assertEquals(List.of("Light *"), rows());
        describing.countDown();
        UpnpStage.settle(upnp);
        assertEquals(List.of("Light"), rows());

        // A server announcing itself is heard at the next maintenance; it leaves before it is
        // described: discovery fails and its row goes.
        MediaServer server = new MediaServer("Server", tmp.getRoot());
        Network.DEVICES.add(server);
        describing = UpnpStage.hold(upnp);
        // The 7 s mark is the first maintenance after binding.
        idleUntil(7000);
        assertEquals(List.of("Light", "Server *"), rows());
        Network.DEVICES.remove(server);
        describing.countDown();
        UpnpStage.settle(upnp);
        assertEquals(List.of("Light"), rows());

        // A device that left is dropped at the next maintenance, 7 s on.
        Network.DEVICES.remove(light);
        // The light leaves after the 7 s maintenance, so it stays listed through 13999 ms and goes
        // at the 14000 ms maintenance.
        idleUntil(13999);
        assertEquals(List.of("Light"), rows());
        idleUntil(14000);
        assertEquals(List.of(), rows());
    }

    @Test
    public void tappingALightFlipsItsPower() throws Exception {
        BinaryLight light = new BinaryLight("Light");
        Network.DEVICES.add(light);
        openUpnp();
        UpnpStage.settle(upnp);
        // Each tap on row 0 sends the power action and settle waits for it: off to on, then back
        // to off, while the device list stays on screen.
        act.deviceList.performItemClick(null, 0, 0);
        UpnpStage.settle(upnp);
        assertTrue(light.isOn());
        act.deviceList.performItemClick(null, 0, 0);
        UpnpStage.settle(upnp);
        assertFalse(light.isOn());
        assertEquals(View.VISIBLE, act.deviceList.getVisibility());

        // A light that left the network does not answer GetTarget: the tap changes nothing.
        Network.DEVICES.remove(light);
        act.deviceList.performItemClick(null, 0, 0);
        UpnpStage.settle(upnp);
        assertFalse(light.isOn());
    }

    @Test
    public void tappingAServerBrowsesAndPlays() throws Exception {
        // notes.txt is expected to be left out of the listing; Movies/clip.mp4 makes Movies a
        // subfolder, so the root lists four entries.
        for (String f : new String[] { "Movies/clip.mp4", "photo.jpg", "sea.jpg", "song.mp3", "notes.txt" }) {
            new File(tmp.getRoot(), f).getParentFile().mkdirs();
            new File(tmp.getRoot(), f).createNewFile();
        }
        Network.DEVICES.add(new MediaServer("Server", tmp.getRoot()));
        openUpnp();
        UpnpStage.settle(upnp);
        act.deviceList.performItemClick(null, 0, 0);
        UpnpStage.settle(upnp);
        assertEquals(View.VISIBLE, act.contentList.getVisibility());
        assertEquals(View.GONE, act.deviceList.getVisibility());
        List<Object> root = new ArrayList<>();
        for (int i = 0; i < act.contentAdapter.getCount(); i++) {
            root.add(act.contentAdapter.getItem(i));
        }
        assertEquals(List.of("Movies", "photo.jpg", "sea.jpg", "song.mp3"), titles(root));

        // An item plays in its kind's screen with the folder's items of that kind as the queue.
        act.contentList.performItemClick(null, 2, 2);
        // Tapping sea.jpg at row 2 queues only the folder's photos (photo.jpg, sea.jpg), so its
        // index is 1, not 2; each started intent is taken off the list as it is read.
        assertEquals(PhotoAlbumActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("photo.jpg", "sea.jpg"), titles(act.app.queue));
        assertEquals(1, act.app.currentIndex);
        MediaItem item = act.app.queue.get(1);
        // Items from a server play from their http address, which is also their data path.
        assertTrue(item.source.startsWith("http://") && item.source.equals(item.dataPath));
        act.contentList.performItemClick(null, 3, 3);
        assertEquals(AudioPlayerActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("song.mp3"), titles(act.app.queue));
        assertEquals(0, act.app.currentIndex);
        // Row 0 is the Movies folder: the first tap browses into it and, once settled, row 0 is
        // clip.mp4.
        act.contentList.performItemClick(null, 0, 0);
        UpnpStage.settle(upnp);
        act.contentList.performItemClick(null, 0, 0);
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("clip.mp4"), titles(act.app.queue));

        // Back from the subfolder restores the server's root of four entries.
        back();
        assertEquals(4, act.contentAdapter.getCount());
        assertEquals(View.VISIBLE, act.contentList.getVisibility());

        // A browse the server does not answer leaves the list as it is and says why.
        Network.DEVICES.clear();
        // Row 0 is still Movies; with every device gone the browse fails, and the toast is checked
        // by its prefix only.
        act.contentList.performItemClick(null, 0, 0);
        UpnpStage.settle(upnp);
        assertEquals(4, act.contentAdapter.getCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Device unreachable"));

        // Back from the server's root leaves browsing: the device list returns and the content
        // list loses focus.
        back();
        assertEquals(View.VISIBLE, act.deviceList.getVisibility());
        assertEquals(View.GONE, act.contentList.getVisibility());
        assertFalse(act.contentFocused);
    }
}
