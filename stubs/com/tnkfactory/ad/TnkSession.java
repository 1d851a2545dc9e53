// Stand-in for the Tnk ad SDK's TnkSession (the Tnk SDK and its ad server are not rebuilt here).
// A prepare given a placement id loads a plain placeholder ad and answers onLoad; without one it
// answers onFailure. Showing opens the placeholder in a dialog with a close and an exit choice and
// answers onShow; closing it answers onClose with the choice.
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

public class TnkSession {
    public static final int ERROR_NO_AD = -1;

    static final Map<String, TnkAdListener> prepared = new HashMap<>();
    /** The placement prepareInterstitialAd loaded last. */
    static String interstitial;

    public static void initInstance(Context context) {
    }

    public static void setUserName(Context context, String name) {
    }

    public static void prepareInterstitialAd(Activity activity, String placement) {
        prepareInterstitialAd(activity, placement, null);
    }

    public static void prepareInterstitialAd(Activity activity, String placement, TnkAdListener listener) {
        interstitial = placement;
        prepare(placement, listener);
    }

    public static void prepareVideoAd(Context context, String placement, TnkAdListener listener, boolean useCache) {
        prepare(placement, listener);
    }

    public static boolean hasVideoAd(Context context, String placement) {
        return prepared.containsKey(placement);
    }

    /** Answers onLoad with one plain placeholder native ad, or onFailure without a placement. */
    public static void prepareNativeAd(Context context, String placement, int style, NativeAdListener listener) {
        if (placement == null || placement.isEmpty()) {
            listener.onFailure(ERROR_NO_AD);
            return;
        }
        NativeAdItem item = new NativeAdItem("Tnk AD", placement + " ad", 0);
        item.listener = listener;
        listener.onLoad(item);
    }

    /** Shows the interstitial prepared last, unless it was shown already. */
    public static void showInterstitialAd(Activity activity) {
        if (prepared.containsKey(interstitial)) {
            showInterstitialAd(activity, interstitial, null);
        }
    }

    public static void showInterstitialAd(Activity activity, String placement, TnkAdListener listener) {
        show(activity, placement, listener);
    }

    public static void showVideoAd(Activity activity, String placement) {
        show(activity, placement, null);
    }

    static void prepare(String placement, TnkAdListener listener) {
        if (placement == null || placement.isEmpty()) {
            if (listener != null) listener.onFailure(ERROR_NO_AD);
            return;
        }
        prepared.put(placement, listener);
        if (listener != null) listener.onLoad();
    }

    static void show(Activity activity, String placement, TnkAdListener showListener) {
        final TnkAdListener listener = showListener != null ? showListener : prepared.get(placement);
        if (placement == null || placement.isEmpty()) {
            if (listener != null) listener.onFailure(ERROR_NO_AD);
            return;
        }
        // A shown ad is used up: the next one must be prepared again.
        prepared.remove(placement);
        new AlertDialog.Builder(activity)
                .setMessage("AD")
                .setCancelable(false)
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onClose(TnkAdListener.CLOSE_SIMPLE);
                    }
                })
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onClose(TnkAdListener.CLOSE_EXIT);
                    }
                })
                .show();
        if (listener != null) listener.onShow();
    }
}
