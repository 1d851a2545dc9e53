// Stand-in for the IGAW SSP SDK's logger (the SDK is not served here): writes to the Android log.
package com.igaworks.ssp.common.util.logging;

import android.util.Log;

public class LogUtil {
    public static void log(Thread thread, String message) {
        Log.d("IgawSSP", "[" + thread.getName() + "] " + message);
    }
}
