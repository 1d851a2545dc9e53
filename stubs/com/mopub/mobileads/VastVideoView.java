// Stand-in for the MoPub SDK's VAST video view (not served here): a plain VideoView.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.VideoView;

public class VastVideoView extends VideoView {
    public VastVideoView(Context context) {
        super(context);
    }
}
