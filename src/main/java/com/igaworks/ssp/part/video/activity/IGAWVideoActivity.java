/*
 * Full-screen activity that plays one VAST ad through the IMA SDK, either as an interstitial or as
 * a reward video, and reports its progress to the listener manager that matches that type.
 * onCreate reads the VAST XML and the type flag from the intent and builds the container. It then
 * calls initializeImaSdk before requestAds, because the request needs the factory and loader that
 * the first call creates. The loader returns an AdsManager through adsLoadedListener, which
 * attaches the error and event listeners and calls init; LOADED then starts playback, STARTED
 * marks it as playing and COMPLETED closes the activity. Every failure path ends in closeAd or
 * finish, and onDestroy sends the closed notification.
 */
package com.igaworks.ssp.part.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.util.logging.LogUtil;
import com.igaworks.ssp.part.interstitial.listener.InterstitialListenerManager;
import com.igaworks.ssp.part.video.listener.RewardVideoListenerManager;

public class IGAWVideoActivity extends Activity {

    /**
     * Holds this activity itself; the IMA loader is created with it.
     */
    public Context context;
    public FrameLayout adContainer;
    public ImaSdkFactory sdkFactory;
    public AdsLoader adsLoader;
    /**
     * Set when the loader delivers a manager. closeAd and onDestroy set it back to null after
     * destroying it, so the lifecycle methods and a second destroy skip it.
     */
    public AdsManager adsManager;
    /**
     * Raw VAST XML from the intent; it is passed to the ads request as its response.
     */
    public String vastData;

    /**
     * Chooses which listener manager every callback goes to, and whether the back key and taps may
     * close the ad; read from the intent and false by default.
     */
    public boolean isRewardVideo = false;
    /**
     * True from the STARTED event until closeAd. onPause and onResume only touch the manager while
     * it is set, so an ad that is still loading is never paused or resumed.
     */
    public boolean isAdPlaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // A failure while reading the extras is only printed; vastData then stays null and the
        // activity still goes on to request ads with it.
        try {
            Intent intent = getIntent();
            vastData = intent.getStringExtra("vast_video_web_data");
            isRewardVideo = intent.getBooleanExtra("is_reward_video_type", false);
            if(isRewardVideo){
                String rewardVideoCompleteUrl = intent.getStringExtra("reward_video_complete_url");

            }

        } catch(Exception e) {e.printStackTrace();}

        // The container fills the window with a transparent background, and the display container
        // created in initializeImaSdk draws the ad into it.
        adContainer = new FrameLayout(context.getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP;
        adContainer.setLayoutParams(layoutParams);
        adContainer.setBackgroundResource(android.R.color.transparent);
        setContentView(adContainer);

        // Order matters: requestAds uses sdkFactory and adsLoader, which only initializeImaSdk
        // sets; without them the request throws and the activity closes.
        initializeImaSdk();
        requestAds(vastData);

    }

    /**
     * Shared exit for completion, taps, the back key and errors. It clears isAdPlaying before
     * destroying the manager, and finish runs on both branches, so onDestroy still reports the
     * close even when destroy throws.
     */
    public final void closeAd() {
        try {
            isAdPlaying = false;

            if (adsManager != null) {
                adsManager.destroy();
                adsManager = null;
            }

            finish();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Wraps the VAST XML in an AdsRequest; the result arrives later through adsLoadedListener or
     * the loader's error listener. An exception here closes the activity without a failure
     * callback, so the close notification from onDestroy is the only report.
     */
    public final void requestAds(String vastXmlStr) {
        try {
            AdsRequest request = sdkFactory.createAdsRequest();
            request.setAdsResponse(vastXmlStr);
            adsLoader.requestAds(request);
        } catch (Exception e) {
            LogUtil.log(Thread.currentThread(), "requestAds Exception : " + e.getMessage());
            closeAd();
        }
    }

    /**
     * Gets the factory, builds a display container bound to adContainer and creates the loader
     * only if none exists. It then attaches the loader error listener and adsLoadedListener; any
     * failure closes the activity.
     */
    public final void initializeImaSdk() {
        try {
            if (sdkFactory == null) {
                sdkFactory = ImaSdkFactory.getInstance();
            }
            ImaSdkSettings sdkSettings = sdkFactory.createImaSdkSettings();
            AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();

            adDisplayContainer.setAdContainer(adContainer);

            if (adsLoader == null) {
                adsLoader = sdkFactory.createAdsLoader(context, sdkSettings, adDisplayContainer);
            }

            // Loader errors mean the ad could not be prepared. Reward videos get
            // OnRewardVideoAdOpenFalied and interstitials get OnInterstitialOpenFailed with
            // AD_RENDERING_FAILED. Listener exceptions are swallowed so closeAd still runs.
            adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                @Override
                public void onAdError(AdErrorEvent adErrorEvent) {
                    try {
                        if (isRewardVideo) {
                            if (RewardVideoListenerManager.getInstance().getListener() != null)
                                RewardVideoListenerManager.getInstance().getListener().OnRewardVideoAdOpenFalied();
                        } else {
                            if (InterstitialListenerManager.getInstance().getListener() != null)
                                InterstitialListenerManager.getInstance().getListener().OnInterstitialOpenFailed(SSPErrorCode.AD_RENDERING_FAILED);
                        }
                    } catch (Exception e) {
                    }

                    LogUtil.log(Thread.currentThread(), "Ad Error : "+adErrorEvent.getError());
                    closeAd();
                }
            });

            adsLoader.addAdsLoadedListener(adsLoadedListener);
        } catch (Exception e) {
            LogUtil.log(Thread.currentThread(), "initializeIMASDK Exception : " + e.getMessage());
            closeAd();
        }
    }

    /**
     * Runs once the loader has a manager for the request. Both listeners are attached before init,
     * and the LOADED event from the manager then drives start.
     */
    public AdsLoader.AdsLoadedListener adsLoadedListener = new AdsLoader.AdsLoadedListener() {
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            try {
                AdsRenderingSettings renderingSettings = sdkFactory.createAdsRenderingSettings();

                adsManager = adsManagerLoadedEvent.getAdsManager();
                // Errors from the manager report a load failure with AD_RENDERING_FAILED for
                // reward videos, whereas the loader listener reports an open failure.
                adsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
                    @Override
                    public void onAdError(AdErrorEvent adErrorEvent) {
                        try {
                            if (isRewardVideo) {
                                if (RewardVideoListenerManager.getInstance().getListener() != null)
                                    RewardVideoListenerManager.getInstance().getListener().OnRewardVideoAdLoadFailed(SSPErrorCode.AD_RENDERING_FAILED);
                            } else {
                                if (InterstitialListenerManager.getInstance().getListener() != null)
                                    InterstitialListenerManager.getInstance().getListener().OnInterstitialOpenFailed(SSPErrorCode.AD_RENDERING_FAILED);
                            }
                        } catch (Exception e) {
                        }

                        LogUtil.log(Thread.currentThread(), "Ad Error : "+adErrorEvent.getError());
                        closeAd();
                    }
                });

                adsManager.addAdEventListener(new AdEvent.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        switch (adEvent.getType()) {
                            // Playback begins only here: both types first notify their listener
                            // and then call start.
                            case LOADED:
                                if (isRewardVideo) {
                                    try {
                                        if (RewardVideoListenerManager.getInstance().getListener() != null)
                                            RewardVideoListenerManager.getInstance().getListener().OnRewardVideoAdLoaded();
                                    } catch (Exception e) {
                                    }

                                    adsManager.start();
                                } else {
                                    try {
                                        if (InterstitialListenerManager.getInstance().getListener() != null)
                                            InterstitialListenerManager.getInstance().getListener().OnIgawBillboardCreativeEventLoaded();
                                    } catch (Exception e) {
                                    }
                                    adsManager.start();
                                }
                                break;
                            // A tap on an interstitial counts as a click and closes the ad; taps
                            // on a reward video are ignored, so playback goes on.
                            case TAPPED:
                                if (!isRewardVideo) {
                                    try {
                                        if (InterstitialListenerManager.getInstance().getListener() != null)
                                            InterstitialListenerManager.getInstance().getListener().OnInterstitialClicked();
                                    } catch (Exception e) {
                                    }
                                    closeAd();
                                }
                                break;
                            case STARTED:
                                // Turns on the pause and resume handling in onPause and onResume.
                                isAdPlaying = true;

                                // Reward video reports play completed, with result type -1 and an
                                // empty reward string, only once COMPLETED comes.
                                if (isRewardVideo) {
                                    try {
                                        if (RewardVideoListenerManager.getInstance().getListener() != null) {
                                            RewardVideoListenerManager.getInstance().getListener().OnRewardVideoAdOpened();
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    try {
                                        if (InterstitialListenerManager.getInstance().getListener() != null)
                                            InterstitialListenerManager.getInstance().getListener().OnInterstitialOpened();
                                    } catch (Exception e) {
                                    }

                                }
                                break;
                            // Completion closes the ad for both types, but only reward videos
                            // report it; an interstitial's end shows up only as the close
                            // notification.
                            case COMPLETED:
                                try {
                                    if (isRewardVideo && RewardVideoListenerManager.getInstance().getListener() != null)
                                        RewardVideoListenerManager.getInstance().getListener().OnRewardVideoPlayCompleted(-1, "");
                                } catch (Exception e) {
                                }
                                closeAd();
                                break;
                        }
                    }
                });

                adsManager.init(renderingSettings);
            } catch (Exception e) {
                LogUtil.log(Thread.currentThread(), "AdsLoadedListener Exception : " + e.getMessage());

                // If wiring up the manager throws, the ad is reported as failing to open for
                // either type before the activity closes.
                if (isRewardVideo) {
                    try {
                        if (RewardVideoListenerManager.getInstance().getListener() != null)
                            RewardVideoListenerManager.getInstance().getListener().OnRewardVideoAdOpenFalied();
                    } catch (Exception e2) {
                    }

                } else {
                    try {
                        if (InterstitialListenerManager.getInstance().getListener() != null)
                            InterstitialListenerManager.getInstance().getListener().OnInterstitialOpenFailed(SSPErrorCode.AD_RENDERING_FAILED);
                    } catch (Exception e2) {
                    }
                }
                closeAd();
            }
        }
    };

    @Override
    public void onBackPressed(){
        LogUtil.log(Thread.currentThread(), "IGAWVideoActivity onBackPressed");
        // reward videos cannot be dismissed with the back key
        if (!isRewardVideo) {
            // Interstitials leave through closeAd instead of the default back handling, so the
            // manager is destroyed before finish.
            closeAd();
        }
    }

    @Override
    public void onDestroy() {
        // Sends the close notification on every destruction, whether after completion, a tap, the
        // back key or any error; interstitials pass 1 as the status. The manager is also destroyed
        // here for the case where the activity ends without closeAd.
        if(isRewardVideo){
            if(RewardVideoListenerManager.getInstance().getListener() != null){
                RewardVideoListenerManager.getInstance().notifyClosed();
            }
        } else {
            if(InterstitialListenerManager.getInstance().getListener() != null){
                InterstitialListenerManager.getInstance().notifyClosed(1);
            }
        }
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        LogUtil.log(Thread.currentThread(), "IGAWVideoActivity onResume");
        // Resume is skipped before STARTED, because nothing has played yet.
        if (adsManager != null && isAdPlaying) {
            adsManager.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.log(Thread.currentThread(), "IGAWVideoActivity onPause");
        if (adsManager != null && isAdPlaying) {
            adsManager.pause();
        }

        super.onPause();
    }
}
