// Stand-in for the Mobile Ads SDK's internal logger (not served here): writes to logcat under
// "Ads".
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzayu {
    public static void zzea(String message) {
        Log.d("Ads", message);
    }

    public static void zze(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
