package com.torbebex.ad;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.torbebex.server.TorbebexAdServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared setup: the stand-in ad server as proxy, a shown activity, waiting on the SDK's threads. */
public final class TorbebexTestSupport {
    static TorbebexAdServer startServer() throws Exception {
        return new TorbebexAdServer();
    }

    static Activity activity(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (the SDKs fetch on their own threads), 5 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    static void listen(TorbebexAdView view, List<String> events) {
        view.setOnAdLoadedListener(() -> events.add("loaded"));
        view.setOnAdFailedListener((code, description) -> events.add(code.name()));
        view.setOnAdClosedListener(() -> events.add("closed"));
    }
}
