/*
 * Demonstrates how a game engine uses the bridges. It sets the current activity, then runs the
 * create, placement, listener and load calls for the banner, interstitial and reward video in one
 * batch on a separate thread. After that it shows the two full-screen ads. The shared fromEngine
 * helper runs each batch off the main thread and plays any video screen that was started. The
 * NativeSide shadows print each callback with the name of the thread it arrived on.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import static com.igaworks.ssp.plugin.cocos2dx.IgawSSPCocos2dxTest.fromEngine;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The engine's part: the game sets its activity and calls the bridges from its thread; NativeSide prints the callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NativeSide.Banner.class, NativeSide.Interstitial.class, NativeSide.RewardVideo.class})
public class Cocos2dxExample {
    @Test
    public void game() throws Exception {
        // The bridges reach the SDK through this static activity, so it must be set before any
        // bridge call.
        IgawSSPCocos2dx.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        String pid = "cocos_placement";
        fromEngine(() -> {
            IgawSSPCocos2dxBanner.createInstance();
            IgawSSPCocos2dxBanner.setPlacementId(pid);
            IgawSSPCocos2dxBanner.setBannerEventCallbackListener();
            IgawSSPCocos2dxBanner.create(0, 0);
            IgawSSPCocos2dxBanner.loadAd();
            IgawSSPCocos2dxInterstitial.createInstance();
            IgawSSPCocos2dxInterstitial.setPlacementId(pid);
            IgawSSPCocos2dxInterstitial.setInterstitialEventCallbackListener();
            IgawSSPCocos2dxInterstitial.loadAd();
            IgawSSPCocos2dxRewardVideo.createInstance();
            IgawSSPCocos2dxRewardVideo.setPlacementId(pid);
            IgawSSPCocos2dxRewardVideo.setInterstitialEventCallbackListener();
            IgawSSPCocos2dxRewardVideo.loadAd();
        }, false);
        fromEngine(IgawSSPCocos2dxInterstitial::showAd, true); // plays the video screen the SDK starts
        fromEngine(IgawSSPCocos2dxRewardVideo::showAd, true);
    }
}
