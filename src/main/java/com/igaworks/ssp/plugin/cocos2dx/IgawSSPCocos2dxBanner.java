/*
 * Static bridge that lets Cocos2d-x game code drive one banner ad shown over the current activity.
 * createInstance must run first, because every setter and create do nothing while bannerAd is
 * null. create picks the size and posts a runnable that adds a full-screen LinearLayout holding
 * the banner at the top or the bottom; loadAd and stopAd are also posted to the UI thread. Receive
 * results go back to native code through the two native methods once
 * setBannerEventCallbackListener has been called.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.util.logging.LogUtil;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.HashMap;

public class IgawSSPCocos2dxBanner {
    /**
     * The single banner shared by every method; createInstance sets it and nothing here clears it.
     */
    public static IgawBannerAd bannerAd;

    /**
     * Last size chosen by setAdSize or create. The posted runnables read it when they run, not
     * when they are posted, so they apply any size set in between.
     */
    public static AdSize adSize;
    public static BannerAnimType animType;

    /**
     * Later calls keep the existing banner, so it stays bound to the activity that was current at
     * the first call.
     */
    public static void createInstance() {
        if (bannerAd == null) {
            bannerAd = new IgawBannerAd(IgawSSPCocos2dx.currentActivity);
        }
    }

    public static void setPlacementId(String placementId) {
        if (bannerAd != null) {
            bannerAd.setPlacementId(placementId);
        }
    }

    /**
     * Any value other than BANNER_300x250's value falls back to 320x50. The width is the creative
     * width in dp converted to pixels, and the height wraps the content. The layout is changed on
     * the UI thread, because the banner may already be on screen.
     */
    public static void setAdSize(int sizeType) {
        if (bannerAd != null) {
            adSize = (sizeType == AdSize.BANNER_300x250.getValue()) ? AdSize.BANNER_300x250 : AdSize.BANNER_320x50;
            bannerAd.setAdSize(adSize);
            IgawSSPCocos2dx.currentActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(adSize == AdSize.BANNER_320x50){
                                bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(IgawSSPCocos2dx.currentActivity, 320), LinearLayout.LayoutParams.WRAP_CONTENT));
                            } else{
                                bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(IgawSSPCocos2dx.currentActivity, 300), LinearLayout.LayoutParams.WRAP_CONTENT));

                            }
                        }
                    }
            );
        }
    }

    public static void setRefreshTime(int time) {
        if (bannerAd != null) {
            bannerAd.setRefreshTime(time);
        }
    }

    public static void setAutoBgColor(boolean set) {
        if (bannerAd != null) {
            bannerAd.setAutoBgColor(set);
        }
    }

    public static void setBannerAnimType(int animType) {
        try {
            if (bannerAd != null) {
                // The class name is needed because the parameter shadows the static field. Values
                // are matched in order, and an int equal to none of the six listed types gives
                // NONE.
                IgawSSPCocos2dxBanner.animType =  (animType == BannerAnimType.FADE_IN.getValue()) ? BannerAnimType.FADE_IN :
                                                    (animType == BannerAnimType.SLIDE_LEFT.getValue()) ? BannerAnimType.SLIDE_LEFT :
                                                    (animType == BannerAnimType.SLIDE_RIGHT.getValue()) ? BannerAnimType.SLIDE_RIGHT :
                                                    (animType == BannerAnimType.TOP_SLIDE.getValue()) ? BannerAnimType.TOP_SLIDE :
                                                    (animType == BannerAnimType.BOTTOM_SLIDE.getValue()) ? BannerAnimType.BOTTOM_SLIDE :
                                                    (animType == BannerAnimType.CIRCLE.getValue()) ? BannerAnimType.CIRCLE :
                                                    BannerAnimType.NONE;
                bannerAd.setBannerAnimType(IgawSSPCocos2dxBanner.animType);
            }
        } catch(Exception e){}
    }

    /**
     * Builds a new map on each call, holding at most the one recognised key with its value boxed
     * as Boolean. A null or unknown key still passes an empty map to setMediationExtras; for
     * example, CAULY_ENABLE_LOCK with true yields a one-entry map.
     */
    public static void setMediationBooleanExtras(String key, boolean value) {
        try {
            LogUtil.log(Thread.currentThread(), "setMediationBooleanExtras : " + key +", value : "+value);

            if (bannerAd != null) {
                HashMap<String, Object> extras = new HashMap<String, Object>();
                if (key != null && key.contentEquals("CAULY_DYNAMIC_RELOAD_INTERVAL")) {
                    extras.put("CAULY_DYNAMIC_RELOAD_INTERVAL", value);
                }
                if (key != null && key.contentEquals("MOPUB_AUTO_REFRESH_ENABLED")) {
                    extras.put("MOPUB_AUTO_REFRESH_ENABLED", value);
                }
                if (key != null && key.contentEquals("CAULY_ENABLE_LOCK")) {
                    extras.put("CAULY_ENABLE_LOCK", value);
                }

                bannerAd.setMediationExtras(extras);
            }
        } catch (Exception e) {}
    }

    /**
     * Same scheme as the boolean version, for five integer keys. Each call passes only its own
     * key, so setting two keys takes two calls.
     */
    public static void setMediationIntExtras(String key, int value) {
        try {
            LogUtil.log(Thread.currentThread(), "setMediationIntExtras : " + key +", value : "+value);

            if (bannerAd != null) {
                HashMap<String, Object> extras = new HashMap<String, Object>();
                if (key != null && key.contentEquals("CAULY_RELOAD_INTERVAL")) {
                    extras.put("CAULY_RELOAD_INTERVAL", value);
                }
                if (key != null && key.contentEquals("CAULY_THREAD_PRIORITY")) {
                    extras.put("CAULY_THREAD_PRIORITY", value);
                }
                if (key != null && key.contentEquals("MEZZO_BACKSTRETCH")) {
                    extras.put("MEZZO_BACKSTRETCH", value);
                }
                if (key != null && key.contentEquals("MEZZO_LOCATION_TYPE")) {
                    extras.put("MEZZO_LOCATION_TYPE", value);
                }
                if (key != null && key.contentEquals("MEZZO_MEDIA_TYPE")) {
                    extras.put("MEZZO_MEDIA_TYPE", value);
                }

                bannerAd.setMediationExtras(extras);
            }
        } catch (Exception e) {}
    }

    /**
     * Implemented in native game code; the listener registered below calls these to hand back
     * banner results.
     */
    public native static void OnBannerAdReceiveSuccess();
    public native static void OnBannerAdReceiveFailed(int errorCode, String errorMessage);

    /**
     * Does nothing until createInstance has run. Each error is split into its code and message,
     * because the native methods take plain values.
     */
    public static void setBannerEventCallbackListener() {
        if (bannerAd != null) {
            bannerAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
                @Override
                public void OnBannerAdReceiveSuccess() {
                    IgawSSPCocos2dxBanner.OnBannerAdReceiveSuccess();
                }

                @Override
                public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                    IgawSSPCocos2dxBanner.OnBannerAdReceiveFailed(sspErrorCode.getErrorCode(), sspErrorCode.getErrorMessage());
                }
            });
        }
    }

    /**
     * The null check sits inside the runnable, so it is made on the UI thread when the load
     * actually runs.
     */
    public static void loadAd() {
        IgawSSPCocos2dx.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (bannerAd != null) {
                            bannerAd.loadAd();
                        }
                    }
                }
        );
    }

    public static void stopAd() {
        IgawSSPCocos2dx.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (bannerAd != null) {
                            bannerAd.stopAd();
                        }
                    }
                }
        );
    }

    /**
     * Sets the size at once, then builds the layout on the UI thread. Each call adds another
     * full-screen layout on top of the existing content through addContentView.
     */
    public static void create(int sizeType, int position) {
        if (bannerAd != null) {
            adSize = (sizeType == AdSize.BANNER_300x250.getValue()) ? AdSize.BANNER_300x250 : AdSize.BANNER_320x50;
            bannerAd.setAdSize(adSize);

            // A local class carries position into the runnable through a field that is set before
            // posting.
            final class LayoutRunnable implements Runnable {
                // 0 places the banner at the top, anything else at the bottom
                public int position;

                @Override
                public void run() {
                    LinearLayout layout = new LinearLayout(IgawSSPCocos2dx.currentActivity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    // Either way the banner is centred horizontally; for example, position 2 gives
                    // BOTTOM with CENTER_HORIZONTAL.
                    layout.setGravity((position == 0) ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    IgawSSPCocos2dx.currentActivity.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                    if(adSize == AdSize.BANNER_320x50){
                        bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(IgawSSPCocos2dx.currentActivity, 320), LinearLayout.LayoutParams.WRAP_CONTENT));
                    } else{
                        bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(IgawSSPCocos2dx.currentActivity, 300), LinearLayout.LayoutParams.WRAP_CONTENT));

                    }
                    // The banner gets its layout params before it is added, using the same width
                    // rule as setAdSize.
                    layout.addView(bannerAd);
                }
            }
            LayoutRunnable runner = new LayoutRunnable();
            runner.position = position;
            IgawSSPCocos2dx.currentActivity.runOnUiThread(runner);
        }
    }

    /**
     * Scales dp by the display density and truncates to an int; at density 2.0, 320 dp gives 640
     * px, and at 1.5, 300 dp gives 450 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
