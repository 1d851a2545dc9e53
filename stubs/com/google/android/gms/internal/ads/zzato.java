package com.google.android.gms.internal.ads;

import android.view.View;

/** Stand-in for the Mobile Ads SDK's internal ad that waits for its view (not served here). */
public interface zzato {
    void onViewReady(View view);
}
