package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.mopub.common.ExternalViewabilitySession;
import com.mopub.mobileads.VastVideoView;
import com.mopub.mobileads.VastVideoViewController;

public class VastVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Context context;
    public final VastVideoView view;
    public final VastVideoViewController controller;

    public VastVideoCompletionListener(VastVideoViewController videoViewController, VastVideoView vastVideoView, Context context2) {
        controller = videoViewController;
        view = vastVideoView;
        context = context2;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        controller.stopRunnables();
        controller.makeVideoInteractable();
        controller.videoCompleted(false);
        controller.mIsVideoFinishedPlaying = true;
        if (controller.mVastVideoConfig.isRewardedVideo()) {
            controller.broadcastAction("com.mopub.action.rewardedvideo.complete");
        }
        if (!controller.mVideoError && controller.mVastVideoConfig.getRemainingProgressTrackerCount() == 0) {
            controller.mExternalViewabilitySessionManager.recordVideoEvent(ExternalViewabilitySession.VideoEvent.AD_COMPLETE, controller.getCurrentPosition());
            controller.mVastVideoConfig.handleComplete(controller.getContext(), controller.getCurrentPosition());
        }
        view.setVisibility(4);
        controller.mProgressBarWidget.setVisibility(8);
        if (controller.mHasSocialActions) {
            if (controller.mBlurredLastVideoFrameImageView.getDrawable() != null) {
                controller.mBlurredLastVideoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                controller.mBlurredLastVideoFrameImageView.setVisibility(0);
            }
        } else {
            controller.mIconView.setVisibility(8);
        }
        controller.mTopGradientStripWidget.notifyVideoComplete();
        controller.mBottomGradientStripWidget.notifyVideoComplete();
        controller.mCtaButtonWidget.notifyVideoComplete();
        if (controller.mVastCompanionAdConfig != null) {
            if (context.getResources().getConfiguration().orientation == 1) {
                controller.mPortraitCompanionAdView.setVisibility(0);
            } else {
                controller.mLandscapeCompanionAdView.setVisibility(0);
            }
            controller.mVastCompanionAdConfig.handleImpression(context, controller.mDuration);
        } else if (controller.mBlurredLastVideoFrameImageView.getDrawable() != null) {
            controller.mBlurredLastVideoFrameImageView.setVisibility(0);
        }
    }
}
