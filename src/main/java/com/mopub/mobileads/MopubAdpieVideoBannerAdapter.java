/*
 * Adapts an AdPie preroll video ad into a MoPub custom banner. loadBanner throttles requests to
 * one per second, reads the IDs from the server extras, initializes the SDK once, creates a
 * full-size VideoAdView and loads a preroll ad into it; when the ad reports loaded, the view goes
 * to MoPub and playback starts. The music stream is muted while the video plays and set back to
 * the level read at load time when it completes, is skipped or fails, when loading fails, or at
 * onInvalidate if still muted. No timer is armed here, so the outcome comes only from the SDK
 * callbacks.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.PrerollVideoAd;
import com.gomfactory.adpie.sdk.videoads.VideoAdPlaybackListener;
import com.gomfactory.adpie.sdk.videoads.VideoAdView;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubAdpieVideoBannerAdapter extends CustomEventBanner {

    /**
     * Static time of the last accepted request; each adapter class keeps its own, so this throttle
     * is independent of the native adapter's.
     */
    public static long last_banner_request = 0;
    /**
     * The view the ad plays in and that MoPub receives as the banner; created per load, detached
     * and dropped in onInvalidate.
     */
    public VideoAdView m_adView = null;
    public CustomEventBannerListener mBannerListener;
    public AudioManager audioManager = null;
    public int mCurrentVolume = 0;
    /**
     * Set while a video plays with the music muted, cleared once the volume is restored.
     */
    public boolean mMuted = false;

    public PrerollVideoAd prerollVideoAd;

    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener, Map<String,Object> localExtras, Map<String,String> serverExtras) {

        mBannerListener = customEventBannerListener;
        try {

            // Reject requests that come within one second of the previous one
            final long curtime = System.currentTimeMillis();
            // A request 400 ms after the last accepted one fails with NO_FILL and leaves the
            // stored time unchanged.
            if (curtime - last_banner_request < 1000) {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                }
                return;
            }
            last_banner_request = curtime;

            // A missing ID fails with NETWORK_NO_FILL.
            if (serverExtras.containsKey("mId") && serverExtras.containsKey("sId")) {

                String mId = serverExtras.get("mId");
                String sId = serverExtras.get("sId");

                if (!AdPieSDK.getInstance().isInitialized()) {
                    AdPieSDK.getInstance().initialize(context.getApplicationContext(), mId);
                }

                m_adView = new VideoAdView(context);
                // MATCH_PARENT in both directions makes the video fill whatever container the
                // banner is placed in.
                m_adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Remember the music volume so it can be restored after the video ad
                try {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                } catch (Exception e) {
                    // A null manager disables all muting and restoring for this load.
                    audioManager = null;
                }


                prerollVideoAd = new PrerollVideoAd(context, sId, m_adView);
                prerollVideoAd.setAdListener(new PrerollVideoAd.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The SDK's loaded state is checked again; a callback without a ready ad
                        // is handled as a failed load.
                        if (prerollVideoAd.isLoaded()) {
                            if (mBannerListener != null) {

                                try {
                                    // MoPub gets the view first and show() follows; if either
                                    // throws, INTERNAL_ERROR is reported.
                                    mBannerListener.onBannerLoaded(m_adView);
                                    prerollVideoAd.show();
                                } catch (Exception e) {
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
                    public void onAdClicked() {
                        if (mBannerListener != null) {
                            mBannerListener.onBannerClicked();
                        }
                    }
                });

                prerollVideoAd.setVideoAdPlaybackListener(new VideoAdPlaybackListener() {
                    @Override
                    public void onVideoAdStarted() {
                        // Mute music while the video ad plays
                        if (audioManager != null) {
                            // Flags 0 set the music stream to 0 without showing the system volume
                            // UI.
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

                // Results arrive only through the listeners set above.
                prerollVideoAd.load();

            } else {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        } catch (Exception e) {
            // Any setup exception is reported as NETWORK_NO_FILL.
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    @Override
    public void onInvalidate() {

        // Ad and view are released in separate try blocks, so an error destroying the ad still
        // lets the view be detached.
        try {
            if (prerollVideoAd != null) {
                prerollVideoAd.destroy();
                prerollVideoAd = null;
            }
        } catch (Exception exception){
            prerollVideoAd = null;
        }

        try {
        if (m_adView !=null) {
            // Removes the video view from whatever layout it was added to before the reference is
            // dropped.
            Views.removeFromParent(m_adView);
            m_adView = null;
        }
        } catch (Exception exception){
            m_adView = null;
        }

        // This runs only while a video keeps the music muted, and resets the music volume to the
        // level read in loadBanner.
        if (audioManager != null && mMuted) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        }
    }

}
