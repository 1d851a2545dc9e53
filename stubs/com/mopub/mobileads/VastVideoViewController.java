// Stand-in for the MoPub SDK's VAST video controller (not served here): holds the views and state
// a finished video updates; broadcasts go out as plain app broadcasts.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mopub.common.ExternalViewabilitySessionManager;

public class VastVideoViewController {
    private final Context mContext;
    /** Timed work (progress checks, countdowns) is posted here. */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final VastVideoConfig mVastVideoConfig;
    public final VastVideoView mVideoView;
    public VastCompanionAdConfig mVastCompanionAdConfig;
    public final ExternalViewabilitySessionManager mExternalViewabilitySessionManager = new ExternalViewabilitySessionManager();
    public final View mProgressBarWidget;
    public final View mIconView;
    public final View mPortraitCompanionAdView;
    public final View mLandscapeCompanionAdView;
    public final ImageView mBlurredLastVideoFrameImageView;
    public final VastVideoGradientStripWidget mTopGradientStripWidget;
    public final VastVideoGradientStripWidget mBottomGradientStripWidget;
    public final VastVideoCtaButtonWidget mCtaButtonWidget;
    public boolean mIsVideoFinishedPlaying;
    public boolean mVideoError;
    public boolean mHasSocialActions;
    public boolean mIsClosable;
    public int mDuration;

    public VastVideoViewController(Context context, VastVideoConfig config, VastVideoView videoView) {
        mContext = context;
        mVastVideoConfig = config;
        mVideoView = videoView;
        mProgressBarWidget = new View(context);
        mIconView = new View(context);
        mPortraitCompanionAdView = new View(context);
        mPortraitCompanionAdView.setVisibility(View.GONE);
        mLandscapeCompanionAdView = new View(context);
        mLandscapeCompanionAdView.setVisibility(View.GONE);
        mBlurredLastVideoFrameImageView = new ImageView(context);
        mBlurredLastVideoFrameImageView.setVisibility(View.INVISIBLE);
        mTopGradientStripWidget = new VastVideoGradientStripWidget(context);
        mBottomGradientStripWidget = new VastVideoGradientStripWidget(context);
        mCtaButtonWidget = new VastVideoCtaButtonWidget(context);
    }

    public Context getContext() {
        return mContext;
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public void stopRunnables() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void makeVideoInteractable() {
        mIsClosable = true;
    }

    public void videoCompleted(boolean shouldFinish) {
        if (shouldFinish && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    public void broadcastAction(String action) {
        mContext.sendBroadcast(new Intent(action));
    }
}
