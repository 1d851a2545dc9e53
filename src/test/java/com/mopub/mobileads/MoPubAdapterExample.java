package com.mopub.mobileads;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.common.util.Views;
import com.mopub.network.AdReport;
import com.torbebex.server.TorbebexAdServer;

import kr.mman.mtag.MezzoApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * MoPub's part for any adapter of com.mopub.mobileads: makes the adapter named by -Dadapter, loads it
 * with an activity, the server extras of -Dextras (key=value,key=value) and the local extras MoPub
 * passes (ad width and height, the ad report of the screen's MoPubView), puts a loaded banner into
 * that MoPubView, shows a loaded interstitial, then invalidates the adapter; prints every listener
 * call and the screen. The stand-in Mezzo and Torbebex ad servers answer on loopback.
 * mvn -q test -Dtest=MoPubAdapterExample -Dsurefire.failIfNoSpecifiedTests=false -Dadapter=MopubTnkBannerAdapter -Dextras=multi=3
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in Mezzo server speaks TLS through the JDK
public class MoPubAdapterExample implements CustomEventBanner.CustomEventBannerListener, CustomEventInterstitial.CustomEventInterstitialListener {
    MoPubView mopubView;
    int calls;

    void print(String call) {
        calls++;
        System.out.println("listener: " + call);
    }

    public void onBannerLoaded(View view) {
        print("onBannerLoaded " + view.getClass().getSimpleName());
        Views.removeFromParent(view);
        mopubView.removeAllViews();
        mopubView.addView(view);
    }

    public void onBannerFailed(MoPubErrorCode code) { print("onBannerFailed " + code.name()); }
    public void onBannerClicked() { print("onBannerClicked"); }
    public void onLeaveApplication() { print("onLeaveApplication"); }
    public void onInterstitialLoaded() { print("onInterstitialLoaded"); }
    public void onInterstitialFailed(MoPubErrorCode code) { print("onInterstitialFailed " + code.name()); }
    public void onInterstitialShown() { print("onInterstitialShown"); }
    public void onInterstitialClicked() { print("onInterstitialClicked"); }
    public void onInterstitialDismissed() { print("onInterstitialDismissed"); }

    /** Runs the main thread until a listener call comes (at most 10 s), then 1 s more. */
    void settle() throws InterruptedException {
        int before = calls;
        for (int i = 0; i < 100 && calls == before; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void dump(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + "  ");
    }

    @Test
    public void run() throws Exception {
        Object adapter = Class.forName("com.mopub.mobileads." + System.getProperty("adapter", "MopubTnkBannerAdapter"))
                .getDeclaredConstructor().newInstance();
        Map<String, String> serverExtras = new HashMap<>();
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) serverExtras.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        FrameLayout screen = new FrameLayout(activity);
        mopubView = new MoPubView(activity);
        mopubView.setAdUnitId("example-ad-unit");
        screen.addView(mopubView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        activity.setContentView(screen);
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("com_mopub_ad_width", 320);
        localExtras.put("com_mopub_ad_height", 50);
        localExtras.put("mopub-intent-ad-report", new AdReport(mopubView.getAdUnitId()));
        // Robolectric's clock starts near zero: let the adapters' request throttles see time gone by.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(10));
        MezzoApiServer mezzo = MezzoApiServer.start();
        TorbebexAdServer torbebex = new TorbebexAdServer();
        try {
            if (adapter instanceof CustomEventBanner) {
                ((CustomEventBanner) adapter).loadBanner(activity, this, localExtras, serverExtras);
                settle();
            } else {
                CustomEventInterstitial interstitial = (CustomEventInterstitial) adapter;
                interstitial.loadInterstitial(activity, this, localExtras, serverExtras);
                settle();
                interstitial.showInterstitial();
                Intent started = shadowOf(activity).getNextStartedActivity(); // an SDK's own ad screen: Robolectric only records its start
                if (started != null) Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
                settle();
            }
            System.out.println("screen:");
            dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
            if (adapter instanceof CustomEventBanner) ((CustomEventBanner) adapter).onInvalidate();
            else ((CustomEventInterstitial) adapter).onInvalidate();
            System.out.println("invalidated");
        } finally {
            mezzo.stop();
            torbebex.stop();
        }
    }
}
