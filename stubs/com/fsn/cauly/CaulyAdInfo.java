// Stand-in for the Cauly SDK's ad settings (the Cauly SDK and its ad server are not served here): the
// app code and the options the builders set, and the plain placeholder ad the stand-in shows.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CaulyAdInfo {
    /** The code the stand-in fails with when the app code is missing. */
    static final int ERROR_NO_APP_CODE = -100;
    static final int COLOR = Color.rgb(0xE6, 0x51, 0x00);

    final String appCode;
    final Map<String, Object> options;

    CaulyAdInfo(String appCode, Map<String, Object> options) {
        this.appCode = appCode;
        this.options = new HashMap<>(options);
    }

    boolean hasAppCode() {
        return appCode != null && !appCode.isEmpty();
    }

    /** The placeholder ad: a solid colour marked "AD". */
    static TextView placeholder(Context context) {
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(COLOR);
        return ad;
    }
}
