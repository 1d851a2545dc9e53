/*
 * Adapts an AdPie native ad, which may carry a video, into a MoPub custom banner. loadBanner
 * throttles requests, checks the server extras, initializes the SDK once, binds the ad to a layout
 * template, starts the load and then arms a 60-second no-fill timer; the ad listener reports load,
 * failure and clicks back to MoPub. While a video plays the music stream is muted, and the level
 * saved at load time is written back when the video completes, is skipped or fails, when the load
 * fails, or at onInvalidate if still muted. onInvalidate also destroys the ad and cancels the
 * timer.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.lorvito.hotplayer.R;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.NativeAd;
import com.gomfactory.adpie.sdk.nativeads.NativeAdView;
import com.gomfactory.adpie.sdk.nativeads.NativeAdViewBinder;
import com.gomfactory.adpie.sdk.videoads.VideoAdPlaybackListener;

import java.util.Map;

public class MopubAdpieNativeVideoBannerAdapter extends CustomEventBanner {

    /**
     * Static, so the one-second throttle is shared by every instance of this adapter class; it
     * holds the time of the last request that was let through, not the last one attempted.
     */
    public static long last_banner_request = 0;

    public NativeAd nativeAd;
    public CustomEventBannerListener mBannerListener;

    public Handler adHandler;
    public Runnable noFillTimeout;
    /**
     * A null value means volume handling is off for this load.
     */
    public AudioManager audioManager = null;
    /**
     * Music-stream level read in loadBanner; every restore writes this value back, so a change the
     * user makes during the ad is overwritten.
     */
    public int mCurrentVolume = 0;
    /**
     * True from a video start until completion, skip or error; onInvalidate uses it to decide
     * whether a restore is still owed.
     */
    public boolean mMuted = false;

    @Override
    public void loadBanner(Context context,
                              CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {

        mBannerListener = customEventBannerListener;
        try {

            // Reject requests that come within one second of the previous one
            final long curtime = System.currentTimeMillis();
            // Example: with the last accepted request at 10,000 ms, a call at 10,600 ms gives 600
            // < 1000 and fails with NO_FILL; the stored time stays 10,000, so a call at 11,000 ms
            // goes through.
            if (curtime - last_banner_request < 1000) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                }
                return;
            }
            last_banner_request = curtime;

            // Both keys must be present; a missing one fails with NETWORK_NO_FILL rather than a
            // configuration error.
            if (serverExtras.containsKey("mId") && serverExtras.containsKey("sId")) {

                String mId = serverExtras.get("mId");
                String sId = serverExtras.get("sId");

                // The SDK is set up with the application context and the first mId seen; a later
                // mId is ignored once it is initialized.
                if (!AdPieSDK.getInstance().isInitialized()) {
                    AdPieSDK.getInstance().initialize(context.getApplicationContext(), mId);
                }

                // Tells the SDK which views in the template layout receive the icon, title,
                // description, main media and call-to-action.
                NativeAdViewBinder binder = new NativeAdViewBinder.Builder(R.layout.adpie_native_ad_template)
                        .setIconImageId(R.id.native_ad_icon)
                        .setTitleId(R.id.native_ad_title)
                        .setDescriptionId(R.id.native_ad_description)
                        .setMainId(R.id.native_ad_main)
                        .setCallToActionId(R.id.native_ad_cta)
                        .build();

                // Remember the music volume so it can be restored after the video ad
                try {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                } catch (Exception e) {
                    // A failed lookup disables all later volume changes, so the ad plays without
                    // muting.
                    audioManager = null;
                }

                nativeAd = new NativeAd(context, sId, binder);
                nativeAd.setAdListener(new NativeAd.AdListener() {
                    @Override
                    public void onAdClicked() {
                        if (mBannerListener != null) {
                            mBannerListener.onBannerClicked();
                        }
                    }

                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdFailedToLoad(int error) {

                        if (audioManager != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                        }

                        if (mBannerListener != null) {
                            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                        }
                    }

                    @Override
                    public void onAdLoaded(NativeAdView nativeAdView) {
                        // A null view is handled like a failed load: volume is restored and no
                        // fill is reported.
                        if (nativeAdView != null) {
                            if (adHandler != null) {
                                // The timer is cancelled before the banner is handed over so it
                                // cannot report a failure for an ad that did load.
                                adHandler.removeCallbacks(noFillTimeout);
                            }
                            if (mBannerListener != null) {

                                try {
                                    mBannerListener.onBannerLoaded(nativeAdView);
                                } catch (Exception e) {
                                    // If MoPub throws while taking the view, the load is reported
                                    // as an internal error instead.
                                    mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                                    return;
                                }
                            }
                        } else {
                            if (audioManager != null) {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                            }

                            if (mBannerListener != null) {
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                            }
                        }
                    }
                });

                nativeAd.setVideoAdPlaybackListener(new VideoAdPlaybackListener() {
                    @Override
                    public void onVideoAdStarted() {
                        // Mute music while the video ad plays
                        if (audioManager != null) {
                            // Volume 0 with flags 0 silences the music stream without showing the
                            // system volume UI.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                            mMuted = true;
                        }
                    }

                    @Override
                    public void onVideoAdCompleted() {
                        if (audioManager != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                            mMuted = false;
                        }
                    }

                    @Override
                    public void onVideoAdStopped() {

                    }

                    @Override
                    public void onVideoAdSkipped() {
                        if (audioManager != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                            mMuted = false;
                        }
                    }

                    @Override
                    public void onVideoAdPaused() {

                    }

                    @Override
                    public void onVideoAdError() {
                        if (audioManager != null) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                            mMuted = false;
                        }
                    }
                });

                nativeAd.loadAd();

                // Report no fill after 60 seconds
                adHandler = new Handler();
                noFillTimeout = new Runnable() {
                    public void run() {
                        if (mBannerListener != null) {
                            mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                        }
                    }
                };
                // This fires 60,000 ms after loadAd unless an ad view is loaded first. onInvalidate
                // also removes it.
                adHandler.postDelayed(noFillTimeout, 60000);

            } else {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        } catch (Exception e) {
            // Any exception in the setup above, such as an SDK error, ends in NETWORK_NO_FILL.
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    @Override
    public void onInvalidate() {

        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                // Clearing the field makes a second onInvalidate skip the destroy.
                nativeAd = null;
            }

            if (adHandler != null && noFillTimeout != null) {
                adHandler.removeCallbacks(noFillTimeout);
            }

        } catch (Exception exception) {
            nativeAd = null;
        }

        // This runs only while a video keeps the music muted, and resets the music stream to the
        // level read in loadBanner.
        if (audioManager != null && mMuted) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        }
    }
}
