// Stand-in for the Mobile Ads SDK's internal ad that waits for its view (not served here).
package com.google.android.gms.internal.ads;

import android.view.View;

public interface zzato {
    void onViewReady(View view);
}
