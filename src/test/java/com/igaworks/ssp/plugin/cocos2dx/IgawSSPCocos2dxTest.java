/*
 * Tests the three engine bridges by calling them from a background thread. It checks what reaches
 * the native callbacks, which the NativeSide shadows record. setUp resets the static state the
 * bridges share across tests. fromEngine then models the engine thread: each call only posts work
 * to the main looper, which must be idled before the SDK acts. When a call starts the video
 * screen, fromEngine plays it to the end. Each test compares the ordered native call log and the
 * state of the bridge's ad object.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.activity.IGAWVideoActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeSide.Banner.class, NativeSide.Interstitial.class, NativeSide.RewardVideo.class})
public class IgawSSPCocos2dxTest {
    Activity game;

    @Before
    public void setUp() {
        // Statics survive between tests in one JVM, so the activity, the banner and the call log
        // are reset before each test.
        IgawSSPCocos2dx.currentActivity = game = Robolectric.buildActivity(Activity.class).setup().get();
        IgawSSPCocos2dxBanner.bannerAd = null;
        NativeSide.calls.clear();
    }

    /** Calls from the engine's thread: the SDK is reached only when the UI thread runs. */
    static void fromEngine(Runnable call, boolean playsVideo) throws InterruptedException {
        Thread engine = new Thread(call);
        engine.start();
        engine.join();
        // Fails if the bridge called the SDK directly on the engine thread instead of posting to
        // the UI thread.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
        if (!playsVideo) return;
        // The SDK starts the video activity from the current activity. Building it from that
        // started intent and idling five seconds plays it to the end, and destroy fires the close
        // callbacks.
        var video = Robolectric.buildActivity(IGAWVideoActivity.class, shadowOf(IgawSSPCocos2dx.currentActivity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        video.destroy();
    }

    @Test
    public void bannerShowsAndReportsToNative() throws Exception {
        IgawSSPCocos2dxBanner.createInstance();
        IgawSSPCocos2dxBanner.setPlacementId("p1");
        IgawSSPCocos2dxBanner.setBannerEventCallbackListener();
        // Position 1 is expected to place the banner at the bottom, centred horizontally, as the
        // gravity assert shows.
        IgawSSPCocos2dxBanner.create(AdSize.BANNER_300x250.getValue(), 1);
        fromEngine(IgawSSPCocos2dxBanner::loadAd, false);
        var ad = IgawSSPCocos2dxBanner.bannerAd;
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((LinearLayout) ad.getParent()).getGravity());
        assertEquals(AdSize.BANNER_300x250, ad.adSize);
        fromEngine(() -> IgawSSPCocos2dxBanner.setAdSize(AdSize.BANNER_320x50.getValue()), false);
        // Resizing to 320x50 is checked through the layout width, which must equal 320 dp
        // converted to pixels for this activity.
        assertEquals(IgawSSPCocos2dxBanner.dpToPx(game, 320), ad.getLayoutParams().width);
        IgawSSPCocos2dxBanner.setPlacementId("");
        // An empty placement id makes the load fail with code 1 and the message "No placement id".
        fromEngine(IgawSSPCocos2dxBanner::loadAd, false);
        assertEquals("[OnBannerAdReceiveSuccess[], OnBannerAdReceiveFailed[1, No placement id]]",
                NativeSide.calls.toString());
    }

    @Test
    public void bannerSizeAnimationAndExtras() {
        IgawSSPCocos2dxBanner.createInstance();
        var ad = IgawSSPCocos2dxBanner.bannerAd;
        IgawSSPCocos2dxBanner.setAdSize(AdSize.BANNER_320x100.getValue());
        // The 320x100 value is expected to leave the banner at 320x50.
        assertEquals(AdSize.BANNER_320x50, ad.adSize);
        for (BannerAnimType type : BannerAnimType.values()) {
            IgawSSPCocos2dxBanner.setBannerAnimType(type.getValue());
            assertEquals(type, ad.animType);
        }
        // 99 matches no BannerAnimType value, so the type falls back to NONE.
        IgawSSPCocos2dxBanner.setBannerAnimType(99);
        assertEquals(BannerAnimType.NONE, ad.animType);
        IgawSSPCocos2dxBanner.setMediationBooleanExtras("CAULY_ENABLE_LOCK", true);
        assertEquals("{CAULY_ENABLE_LOCK=true}", ad.mediationExtras.toString());
        IgawSSPCocos2dxBanner.setMediationIntExtras("OTHER", 2);
        // The assert pins the extras map as empty after an int extra with this key.
        assertEquals("{}", ad.mediationExtras.toString());
    }

    @Test
    public void interstitialReportsToNativeAndMapsExtras() throws Exception {
        IgawSSPCocos2dxInterstitial.createInstance();
        IgawSSPCocos2dxInterstitial.setPlacementId("p2");
        IgawSSPCocos2dxInterstitial.setInterstitialEventCallbackListener();
        // Showing before any load reports an open failure with code 2, "No ad loaded", and starts
        // no video.
        fromEngine(IgawSSPCocos2dxInterstitial::showAd, false);
        fromEngine(IgawSSPCocos2dxInterstitial::loadAd, false);
        fromEngine(IgawSSPCocos2dxInterstitial::showAd, true);
        IgawSSPCocos2dxInterstitial.setPlacementId("");
        fromEngine(IgawSSPCocos2dxInterstitial::loadAd, false);
        assertEquals("[OnInterstitialOpenFailed[2, No ad loaded], OnInterstitialLoaded[], OnInterstitialOpened[], "
                + "OnInterstitialClosed[1], OnInterstitialReceiveFailed[1, No placement id]]", NativeSide.calls.toString());
        var ad = IgawSSPCocos2dxInterstitial.interstitialAd;
        // Engine alignment codes map to Android gravity: 0 to LEFT, 1 to CENTER, -1 to RIGHT.
        for (int[] g : new int[][]{{0, Gravity.LEFT}, {1, Gravity.CENTER}, {-1, Gravity.RIGHT}}) {
            IgawSSPCocos2dxInterstitial.setCustomIntExtras("endingTextGravity", g[0]);
            assertEquals(g[1], ad.customExtras.get("endingTextGravity"));
        }
        IgawSSPCocos2dxInterstitial.setCustomStringExtras("backgroundColor", "#ff0000");
        IgawSSPCocos2dxInterstitial.setCustomStringExtras("endingTextColor", null);
        // "#ff0000" is stored as 0xff0000 = 16711680, with no alpha byte; the null color adds no
        // entry.
        assertEquals("{backgroundColor=16711680}", ad.customExtras.toString());
        // "FFFF0000" read as an unsigned 32-bit value wraps to the signed int -65536.
        assertEquals(-65536, IgawSSPCocos2dxInterstitial.hexToInt("FFFF0000"));
        assertEquals(1, IgawSSPCocos2dxInterstitial.hexToInt("100000000"));
    }

    @Test
    public void rewardVideoReportsToNative() throws Exception {
        IgawSSPCocos2dxRewardVideo.createInstance();
        IgawSSPCocos2dxRewardVideo.setPlacementId("p3");
        IgawSSPCocos2dxRewardVideo.setInterstitialEventCallbackListener();
        fromEngine(IgawSSPCocos2dxRewardVideo::loadAd, false);
        fromEngine(IgawSSPCocos2dxRewardVideo::showAd, true);
        // A second show without a new load reports the argument-less open failure.
        fromEngine(IgawSSPCocos2dxRewardVideo::showAd, false);
        // The remaining callbacks are sent straight to the SDK listener the bridge registered, to
        // check that each is forwarded. NO_AD becomes code 2, "No ad loaded", and the numeric
        // arguments 3 and 1.5 pass through unchanged.
        var sdk = IgawSSPCocos2dxRewardVideo.rewardVideoAd.listener;
        sdk.OnRewardVideoAdLoadFailed(SSPErrorCode.NO_AD);
        sdk.OnAppLovinCompleted();
        sdk.OnAdMobVideoCompleted(3);
        sdk.OnMintegralVideoCompleted(1.5f);
        assertEquals("[OnRewardVideoAdLoaded[], OnRewardVideoAdLoaded[], OnRewardVideoAdOpened[], OnRewardVideoPlayCompleted[-1, ], "
                + "OnRewardVideoAdClosed[], OnRewardVideoAdOpenFalied[], OnRewardVideoAdLoadFailed[2, No ad loaded], "
                + "OnAppLovinVideoCompleted[], OnAdMobVideoCompleted[3], OnMintegralVideoCompleted[1.5]]", NativeSide.calls.toString());
    }
}
