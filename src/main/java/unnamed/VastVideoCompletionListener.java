/*
 * Runs when video playback finishes and moves the controller from playing to its end state. It
 * stops the controller's runnables and marks the video finished. Where they apply, it fires the
 * rewarded-completion broadcast and completion tracking. It then hides the video and progress bar
 * and notifies the strip and call-to-action widgets. Finally it shows either a companion ad for
 * the current orientation or the blurred last frame.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.mopub.common.ExternalViewabilitySession;
import com.mopub.mobileads.VastVideoView;
import com.mopub.mobileads.VastVideoViewController;

public class VastVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Context context;
    public final VastVideoView view;
    public final VastVideoViewController controller;

    public VastVideoCompletionListener(VastVideoViewController videoViewController, VastVideoView vastVideoView, Context context) {
        controller = videoViewController;
        view = vastVideoView;
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        controller.stopRunnables();
        controller.makeVideoInteractable();
        controller.videoCompleted(false);
        controller.mIsVideoFinishedPlaying = true;
        // Only rewarded videos send this broadcast, and they send it whether or not playback had
        // an error.
        if (controller.mVastVideoConfig.isRewardedVideo()) {
            controller.broadcastAction("com.mopub.action.rewardedvideo.complete");
        }
        // Completion is reported only when there is no video error and no progress trackers
        // remain. A video that ends with trackers still pending sends no completion events.
        if (!controller.mVideoError && controller.mVastVideoConfig.getRemainingProgressTrackerCount() == 0) {
            controller.mExternalViewabilitySessionManager.recordVideoEvent(ExternalViewabilitySession.VideoEvent.AD_COMPLETE, controller.getCurrentPosition());
            controller.mVastVideoConfig.handleComplete(controller.getContext(), controller.getCurrentPosition());
        }
        view.setVisibility(View.INVISIBLE);
        controller.mProgressBarWidget.setVisibility(View.GONE);
        // With social actions, the blurred last frame is shown center-cropped if one exists;
        // without social actions, the icon is hidden instead.
        if (controller.mHasSocialActions) {
            if (controller.mBlurredLastVideoFrameImageView.getDrawable() != null) {
                controller.mBlurredLastVideoFrameImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                controller.mBlurredLastVideoFrameImageView.setVisibility(View.VISIBLE);
            }
        } else {
            controller.mIconView.setVisibility(View.GONE);
        }
        controller.mTopGradientStripWidget.notifyVideoComplete();
        controller.mBottomGradientStripWidget.notifyVideoComplete();
        controller.mCtaButtonWidget.notifyVideoComplete();
        // A companion ad takes precedence: the portrait or landscape view is picked from the
        // current orientation, and its impression is recorded with the video duration. The blurred
        // frame is the fallback only when there is no companion config.
        if (controller.mVastCompanionAdConfig != null) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                controller.mPortraitCompanionAdView.setVisibility(View.VISIBLE);
            } else {
                controller.mLandscapeCompanionAdView.setVisibility(View.VISIBLE);
            }
            controller.mVastCompanionAdConfig.handleImpression(context, controller.mDuration);
        } else if (controller.mBlurredLastVideoFrameImageView.getDrawable() != null) {
            controller.mBlurredLastVideoFrameImageView.setVisibility(View.VISIBLE);
        }
    }
}
