// Stand-in for the MoPub SDK's gradient strip over the playing video (not served here): it goes
// away when the video completes.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class VastVideoGradientStripWidget extends View {
    public VastVideoGradientStripWidget(Context context) {
        super(context);
    }

    public void notifyVideoComplete() {
        setVisibility(GONE);
    }
}
