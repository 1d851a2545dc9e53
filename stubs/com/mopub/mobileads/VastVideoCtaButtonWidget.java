// Stand-in for the MoPub SDK's call-to-action button (not served here): hidden while the video
// plays, shown when it completes.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.Button;

public class VastVideoCtaButtonWidget extends Button {
    public VastVideoCtaButtonWidget(Context context) {
        super(context);
        setText("Learn More");
        setVisibility(GONE);
    }

    public void notifyVideoComplete() {
        setVisibility(VISIBLE);
    }
}
