// Stand-in for the AppLovin SDK's entry point (the AppLovin SDK is not served here): one instance per
// process; it reports nothing, so the plugin version the mediation layer sets is not kept.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    /** The stand-in's version: its AppLovinAdView takes a Context and has the zone constructor. */
    public static final int VERSION_CODE = 900;
    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void setPluginVersion(String version) {
    }
}
