// Stand-in for the MoPub SDK's VAST companion ad config (MoPub's servers are not reached here):
// impression trackers are "fired" by recording them.
package com.mopub.mobileads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VastCompanionAdConfig {
    public final List<String> mImpressionTrackers = new ArrayList<>();
    public final List<String> mFiredTrackers = new ArrayList<>();

    public void handleImpression(Context context, int contentPlayHead) {
        VastVideoConfig.fire(mImpressionTrackers, contentPlayHead, mFiredTrackers);
    }
}
