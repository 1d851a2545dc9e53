// Stand-in for the MoPub SDK's VAST video config (MoPub's servers are not reached here): tracker URLs
// are "fired" by recording them, with [CONTENTPLAYHEAD] filled in.
package com.mopub.mobileads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VastVideoConfig {
    public boolean mIsRewardedVideo;
    /** Progress trackers not yet fired. */
    public final List<String> mProgressTrackers = new ArrayList<>();
    public final List<String> mCompleteTrackers = new ArrayList<>();
    public final List<String> mFiredTrackers = new ArrayList<>();

    public boolean isRewardedVideo() {
        return mIsRewardedVideo;
    }

    public int getRemainingProgressTrackerCount() {
        return mProgressTrackers.size();
    }

    public void handleComplete(Context context, int contentPlayHead) {
        fire(mCompleteTrackers, contentPlayHead, mFiredTrackers);
    }

    static void fire(List<String> trackers, int contentPlayHead, List<String> fired) {
        for (String url : trackers) {
            fired.add(url.replace("[CONTENTPLAYHEAD]", String.valueOf(contentPlayHead)));
        }
    }
}
