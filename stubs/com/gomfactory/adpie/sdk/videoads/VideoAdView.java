// Stand-in for the AdPie SDK's video view (the AdPie SDK is not served here): the container the
// preroll ad plays its placeholder video in.
package com.gomfactory.adpie.sdk.videoads;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoAdView extends FrameLayout {
    public VideoAdView(Context context) {
        super(context);
    }
}
