/*
 * Gathers the device and app facts that ad requests carry: the user agent, permission checks, the
 * app's identifiers and version, the language and the kind of network connection. Every method is
 * static and reads only from the Context passed in, so callers need no instance and share no state
 * beyond the apiVersion constant.
 */
package com.torbebex.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Map;

/** Device and app facts the ad requests carry. */
public class TorbebexUtils {
    /** Version of this SDK's request format, sent as "api". */
    public static final String apiVersion = "1.0";

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    public static boolean checkSelfPermission(String permission, Context context) {
        // Anything other than PERMISSION_GRANTED gives false, and the check also passes when the
        // process making the current call holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True for null or blank. */
    public static boolean NVL(String value) {
        // Trims before measuring, so "   " counts as empty just like null and "".
        return value == null || value.trim().length() == 0;
    }

    public static String nvl(String value, String defaultValue) {
        // For example, nvl("  ", "x") gives "x" and nvl("a", "x") gives "a".
        return NVL(value) ? defaultValue : value;
    }

    /** androidId, limitTracking, packageName, versionCode, versionName. */
    public static Map<String, Object> getParams(Context context) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A missing ANDROID_ID becomes "" rather than null, so the key is always present with a
        // string value.
        params.put("androidId", nvl(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), ""));
        // An absent limit_ad_tracking setting reads as 0, so limitTracking is true only when the
        // setting is exactly 1.
        params.put("limitTracking", Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking", 0) == 1);
        params.put("packageName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("versionCode", info.versionCode);
            params.put("versionName", info.versionName);
        } catch (Exception e) {
            params.put("versionCode", 0);
            params.put("versionName", "");
        }
        return params;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** "wifi", "mobile" or "none". */
    public static String getConntectType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both lead to "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, Ethernet for example, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
