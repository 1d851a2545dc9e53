/*
 * Drives VastVideoCompletionListener.onCompletion against a controller built for one case at a
 * time. It checks the visibility of nine views, the fired trackers, the viewability playheads and
 * the rewarded broadcast. Each case seeks the video to 1500 ms of a 3000 ms duration, so the
 * expected values show which position each tracker gets.
 */
package unnamed;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView.ScaleType;
import com.mopub.mobileads.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class VastVideoCompletionListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> viewability = new ArrayList<>();
    private VastVideoViewController c;

    /**
     * The flags choose rewarded, video error, how many progress trackers stay pending, a companion
     * ad, social actions and a last-frame image. The result lists visibilities in the order of the
     * array below.
     */
    private List<Integer> complete(boolean rewarded, boolean error, int progressLeft, boolean companion, boolean social, boolean lastFrame) {
        VastVideoConfig config = new VastVideoConfig();
        config.mIsRewardedVideo = rewarded;
        config.mCompleteTrackers.add("complete@[CONTENTPLAYHEAD]");
        config.mProgressTrackers.addAll(Collections.nCopies(progressLeft, "progress"));
        VastVideoView view = new VastVideoView(app);
        view.seekTo(1500);
        c = new VastVideoViewController(app, config, view);
        c.mDuration = 3000;
        c.mVideoError = error;
        c.mHasSocialActions = social;
        if (companion) {
            c.mVastCompanionAdConfig = new VastCompanionAdConfig();
            c.mVastCompanionAdConfig.mImpressionTrackers.add("impression@[CONTENTPLAYHEAD]");
        }
        if (lastFrame) {
            c.mBlurredLastVideoFrameImageView.setImageDrawable(new ColorDrawable(0));
        }
        c.mExternalViewabilitySessionManager.sessions.add((event, playhead) -> viewability.add(playhead));
        new VastVideoCompletionListener(c, view, app).onCompletion(null);
        List<Integer> shown = new ArrayList<>();
        for (View v : new View[]{view, c.mProgressBarWidget, c.mIconView, c.mTopGradientStripWidget, c.mBottomGradientStripWidget,
                c.mCtaButtonWidget, c.mPortraitCompanionAdView, c.mLandscapeCompanionAdView, c.mBlurredLastVideoFrameImageView}) {
            shown.add(v.getVisibility());
        }
        return shown;
    }

    @Test
    public void completionFinishesTheVideoTheWayTheStateSays() {
        assertEquals(Arrays.asList(INVISIBLE, GONE, GONE, GONE, GONE, VISIBLE, VISIBLE, GONE, INVISIBLE), complete(true, false, 0, true, false, false));
        assertTrue(c.mIsVideoFinishedPlaying && c.mIsClosable);
        // The complete tracker and viewability get the current position, 1500, while the companion
        // impression gets the duration, 3000.
        assertEquals(Arrays.asList("complete@1500"), c.mVastVideoConfig.mFiredTrackers);
        assertEquals(Arrays.asList(1500), viewability);
        assertEquals(Arrays.asList("impression@3000"), c.mVastCompanionAdConfig.mFiredTrackers);
        assertEquals("com.mopub.action.rewardedvideo.complete", shadowOf(app).getBroadcastIntents().get(0).getAction());

        List<Integer> shown = complete(false, true, 0, false, true, true);
        assertEquals(Arrays.asList(VISIBLE, VISIBLE), Arrays.asList(shown.get(2), shown.get(8)));
        assertEquals(ScaleType.CENTER_CROP, c.mBlurredLastVideoFrameImageView.getScaleType());
        assertEquals(INVISIBLE, (int) complete(false, false, 2, false, false, false).get(8));
        // viewability builds up across cases, so a sum of 1 means the error case and the
        // pending-progress case added no playhead, and the last case fired no complete tracker.
        // The broadcast count stays at 1.
        assertEquals(1, viewability.size() + c.mVastVideoConfig.mFiredTrackers.size());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        // With nothing pending and a last frame set, the image shows even without an error.
        assertEquals(VISIBLE, (int) complete(false, false, 0, false, false, true).get(8));

        // In landscape the companion moves to the landscape view and the portrait view is gone.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(Arrays.asList(GONE, VISIBLE), complete(false, false, 0, true, false, false).subList(6, 8));
    }
}
