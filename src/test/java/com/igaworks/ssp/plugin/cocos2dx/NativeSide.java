/*
 * Replaces the bridges' native callback methods with Robolectric shadows, so the tests can run
 * without native code. Each shadow method calls call() with its own name and arguments. call()
 * appends a line to a shared static list and prints it along with the current thread's name. Tests
 * read the list in order to assert which callbacks fired, so it must be cleared between tests.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the cocos2d-x engine's native side: shadows of the bridges' `native` callbacks that record and print each call. */
public class NativeSide {
    /**
     * Static and never cleared here, so it holds every call since the last clear();
     * IgawSSPCocos2dxTest does that in setUp.
     */
    static final List<String> calls = new ArrayList<>();

    static void call(String name, Object... args) {
        // Arrays.asList formats the arguments, so a call without arguments reads "Name[]" and a
        // null string argument prints as null. For example, call("OnAdMobVideoCompleted", 3) gives
        // "OnAdMobVideoCompleted[3]".
        String line = name + Arrays.asList(args);
        calls.add(line);
        // The thread name shows whether the callback reached native on the main thread or the
        // engine's.
        System.out.println("native <- " + line + " on " + Thread.currentThread().getName());
    }

    @Implements(IgawSSPCocos2dxBanner.class)
    public static class Banner {
        @Implementation protected static void OnBannerAdReceiveSuccess() { call("OnBannerAdReceiveSuccess"); }
        @Implementation protected static void OnBannerAdReceiveFailed(int c, String m) { call("OnBannerAdReceiveFailed", c, m); }
    }

    @Implements(IgawSSPCocos2dxInterstitial.class)
    public static class Interstitial {
        @Implementation protected static void OnInterstitialLoaded() { call("OnInterstitialLoaded"); }
        @Implementation protected static void OnInterstitialReceiveFailed(int c, String m) { call("OnInterstitialReceiveFailed", c, m); }
        @Implementation protected static void OnInterstitialOpened() { call("OnInterstitialOpened"); }
        @Implementation protected static void OnInterstitialOpenFailed(int c, String m) { call("OnInterstitialOpenFailed", c, m); }
        @Implementation protected static void OnInterstitialClosed(int s) { call("OnInterstitialClosed", s); }
    }

    @Implements(IgawSSPCocos2dxRewardVideo.class)
    public static class RewardVideo {
        @Implementation protected static void OnRewardVideoAdLoaded() { call("OnRewardVideoAdLoaded"); }
        @Implementation protected static void OnRewardVideoAdLoadFailed(int c, String m) { call("OnRewardVideoAdLoadFailed", c, m); }
        @Implementation protected static void OnRewardVideoAdOpened() { call("OnRewardVideoAdOpened"); }
        @Implementation protected static void OnRewardVideoAdOpenFalied() { call("OnRewardVideoAdOpenFalied"); }
        @Implementation protected static void OnRewardVideoAdClosed() { call("OnRewardVideoAdClosed"); }
        @Implementation protected static void OnAppLovinVideoCompleted() { call("OnAppLovinVideoCompleted"); }
        /**
         * The play-completed callback takes a long and a String; the tests expect -1 and an empty
         * string.
         */
        @Implementation protected static void OnRewardVideoPlayCompleted(long t, String r) { call("OnRewardVideoPlayCompleted", t, r); }
        @Implementation protected static void OnAdMobVideoCompleted(int v) { call("OnAdMobVideoCompleted", v); }
        @Implementation protected static void OnAppNextVideoCompleted() { call("OnAppNextVideoCompleted"); }
        @Implementation protected static void OnMintegralVideoCompleted(float v) { call("OnMintegralVideoCompleted", v); }
        @Implementation protected static void OnAdColonyVideoCompleted(int v) { call("OnAdColonyVideoCompleted", v); }
        @Implementation protected static void OnVungleVideoCompleted() { call("OnVungleVideoCompleted"); }
        @Implementation protected static void OnUnityAdsVideoCompleted() { call("OnUnityAdsVideoCompleted"); }
    }
}
