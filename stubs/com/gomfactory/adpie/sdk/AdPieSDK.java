// Stand-in for the AdPie SDK's entry point (the AdPie SDK and its ad server are not served here): it
// holds the app id given at initialize; it counts as initialized once it has one. The stand-in's ads
// load only then and only with a slot id, and show a plain placeholder (see placeholder). No network.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdPieSDK {
    /** The code the stand-in's loads fail with when the app id or the slot id is missing. */
    static final int ERROR_NO_AD = 100;
    private static final AdPieSDK instance = new AdPieSDK();
    private String appId;

    public static AdPieSDK getInstance() {
        return instance;
    }

    public void initialize(Context context, String appId) {
        this.appId = appId;
    }

    public boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }

    /** True when an ad for the slot can be served. */
    static boolean canServe(String slotId) {
        return instance.isInitialized() && slotId != null && !slotId.isEmpty();
    }

    /** The placeholder ad: a solid colour marked "AD". */
    static TextView placeholder(Context context) {
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        return ad;
    }
}
