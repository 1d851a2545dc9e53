package com.lorvito.hotplayer.upnp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import com.lorvito.hotplayer.HotPlayerUpnpService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.teleal.cling.android.AndroidUpnpService;

import java.util.concurrent.CountDownLatch;

/** Shared by the UPnP tests and the start command; put devices on upnpdevices.Network first. */
public final class UpnpStage {
    /** Creates HotPlayerUpnpService and has bindService hand out its binder (Robolectric starts no service). */
    public static AndroidUpnpService bind() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.setupService(HotPlayerUpnpService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HotPlayerUpnpService.class), binder);
        return (AndroidUpnpService) binder;
    }

    /** Holds the service's executor (descriptions, actions) until the latch is counted down. */
    public static CountDownLatch hold(AndroidUpnpService upnp) {
        final CountDownLatch latch = new CountDownLatch(1);
        upnp.getConfiguration().getSyncProtocolExecutor().execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    /** Waits for the executor's queued work and what that work queues in turn, then runs what it posted to the UI thread. */
    public static void settle(AndroidUpnpService upnp) throws Exception {
        for (int i = 0; i < 2; i++) {
            upnp.getConfiguration().getSyncProtocolExecutor().submit(() -> { }).get();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
