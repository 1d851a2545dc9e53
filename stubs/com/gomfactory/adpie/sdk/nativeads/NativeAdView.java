// Stand-in for the AdPie SDK's native ad view (the AdPie SDK is not served here): the view the native
// ad's layout is inflated into.
package com.gomfactory.adpie.sdk.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
