// Stand-in for the MoPub SDK's MoPubConversionTracker (MoPub's servers can't be reached here): it
// records the app open once per install in the app's preferences, as the first report would.
package com.mopub.mobileads;

import android.content.Context;
import android.content.SharedPreferences;

public class MoPubConversionTracker {
    private final SharedPreferences prefs;

    public MoPubConversionTracker(Context context) {
        prefs = context.getSharedPreferences("mopubSettings", Context.MODE_PRIVATE);
    }

    public void reportAppOpen() {
        if (!prefs.getBoolean("tracked", false)) {
            prefs.edit().putBoolean("tracked", true).apply();
        }
    }
}
