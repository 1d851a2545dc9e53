// Stand-in for the Adlib SDK's ad container (the Adlib SDK is not served here): the view a bound
// AdlibManager shows its banner in.
package com.mocoplex.adlib;

import android.content.Context;
import android.widget.FrameLayout;

public class AdlibAdViewContainer extends FrameLayout {
    public AdlibAdViewContainer(Context context) {
        super(context);
    }
}
