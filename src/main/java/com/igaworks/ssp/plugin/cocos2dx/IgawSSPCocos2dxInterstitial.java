/*
 * Static bridge between Cocos2d-x game code and one interstitial ad bound to the current activity.
 * createInstance builds the ad, and the setters and the listener registration do nothing while it
 * is null. loadAd and showAd post their work to the UI thread, and the registered listener
 * forwards each event to a native method. The custom extras setters turn a single key and value
 * into a one-entry map, converting colour strings with hexToInt.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.view.Gravity;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.util.logging.LogUtil;
import com.igaworks.ssp.part.interstitial.InterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

import java.util.HashMap;

public class IgawSSPCocos2dxInterstitial {
    public static InterstitialAd interstitialAd;

    /**
     * Each call builds a new ad and drops the previous one, together with the placement, extras
     * and listener set on it, so these must be set again.
     */
    public static void createInstance() {
        interstitialAd = new InterstitialAd(IgawSSPCocos2dx.currentActivity);
    }

    /**
     * The lock only covers posting the runnable; the load runs later on the UI thread, outside the
     * lock, and the null check is made there.
     */
    public synchronized static void loadAd() {
        IgawSSPCocos2dx.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.loadAd();
                        }
                    }
                }
        );
    }

    /**
     * Posted the same way as loadAd; the null check on the ad is made on the UI thread when the
     * runnable runs.
     */
    public synchronized static void showAd() {
        IgawSSPCocos2dx.currentActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            interstitialAd.showAd();
                        }
                    }
                }
        );
    }

    public static void setPlacementId(String placementId) {
        if (interstitialAd != null) {
            interstitialAd.setPlacementId(placementId);
        }
    }


    @Deprecated
    public static void setEndingMessage(String endingMessage) {
        if (interstitialAd != null) {
            interstitialAd.setEndingMessage(endingMessage);
        }
    }

    @Deprecated
    public static void setIsEndingInterstitial(boolean isEndingAd) {
        if (interstitialAd != null) {
            interstitialAd.setIsEndingInterstitial(isEndingAd);
        }
    }

    /**
     * Implemented in native code and called from the listener registered below.
     */
    public native static void OnInterstitialLoaded();
    public native static void OnInterstitialReceiveFailed(int errorCode, String errorMessage);
    public native static void OnInterstitialOpened();
    public native static void OnInterstitialOpenFailed(int errorCode, String errorMessage);
    public native static void OnInterstitialClosed(int closeStatus);

    /**
     * Each SSPErrorCode is split into its numeric code and message before it reaches native code;
     * closeStatus is passed through unchanged.
     */
    public static void setInterstitialEventCallbackListener() {
        if (interstitialAd != null) {
            interstitialAd.setInterstitialEventCallbackListener(new IInterstitialEventCallbackListener() {
                @Override
                public void OnInterstitialLoaded() {
                    IgawSSPCocos2dxInterstitial.OnInterstitialLoaded();
                }

                @Override
                public void OnInterstitialReceiveFailed(SSPErrorCode sspErrorCode) {
                    IgawSSPCocos2dxInterstitial.OnInterstitialReceiveFailed(sspErrorCode.getErrorCode(), sspErrorCode.getErrorMessage());
                }

                @Override
                public void OnInterstitialOpened() {
                    IgawSSPCocos2dxInterstitial.OnInterstitialOpened();
                }

                @Override
                public void OnInterstitialOpenFailed(SSPErrorCode sspErrorCode) {
                    IgawSSPCocos2dxInterstitial.OnInterstitialOpenFailed(sspErrorCode.getErrorCode(), sspErrorCode.getErrorMessage());
                }

                @Override
                public void OnInterstitialClosed(int closeStatus) {
                    IgawSSPCocos2dxInterstitial.OnInterstitialClosed(closeStatus);
                }
            });
        }
    }

    /**
     * cancelableTimeMillis and endingTextSize pass the value as given. A null or unrecognised key
     * still sends an empty map to setCustomExtras.
     */
    public static void setCustomIntExtras(String key, int value) {
        try {
            LogUtil.log(Thread.currentThread(), "setIntCustomExtras : " + key +", value : "+value);

            if (interstitialAd != null) {
                HashMap<String, Object> extras = new HashMap<String, Object>();
                if (key != null && key.contentEquals("cancelableTimeMillis")) {
                    extras.put("cancelableTimeMillis", value);
                }

                if (key != null && key.contentEquals("endingTextSize")) {
                    extras.put("endingTextSize", value);
                }

                // Maps 0 to LEFT, 1 to CENTER and every other value, such as 2 or -1, to RIGHT, so
                // the map holds an Android Gravity constant rather than the raw code.
                if (key != null && key.contentEquals("endingTextGravity")) {
                    if(value == 0)
                        extras.put("endingTextGravity", Gravity.LEFT);
                    else if(value == 1)
                        extras.put("endingTextGravity", Gravity.CENTER);
                    else
                        extras.put("endingTextGravity", Gravity.RIGHT);
                }

                interstitialAd.setCustomExtras(extras);
            }
        } catch (Exception e) {}
    }

    /**
     * Builds a one-entry map for hideCloseBtn or isEndingAd, with the value boxed as Boolean; any
     * other key gives an empty map.
     */
    public static void setCustomBooleanExtras(String key, boolean value) {
        try {
            LogUtil.log(Thread.currentThread(), "setBooleanCustomExtras : " + key +", value : "+value);

            if (interstitialAd != null) {
                HashMap<String, Object> extras = new HashMap<String, Object>();
                if (key != null && key.contentEquals("hideCloseBtn")) {
                    extras.put("hideCloseBtn", value);
                }

                if (key != null && key.contentEquals("isEndingAd")) {
                    extras.put("isEndingAd", value);
                }

                interstitialAd.setCustomExtras(extras);
            }
        } catch (Exception e) {}
    }

    /**
     * Colour keys are parsed as hex and endingText is passed as given. A null colour value makes
     * hexToInt throw; the catch swallows it, and setCustomExtras is then not called.
     */
    public static void setCustomStringExtras (String key, String value) {
        try {
            LogUtil.log(Thread.currentThread(), "setStringCustomExtras : " + key +", value : "+value);

            if (interstitialAd != null) {
                HashMap<String, Object> extras = new HashMap<String, Object>();
                if (key != null && key.contentEquals("backgroundColor")) {
                    // For example, FF0000 becomes 0xFF0000, which is 16711680; with six digits the
                    // top byte stays zero.
                    extras.put("backgroundColor", hexToInt(value));
                }

                if (key != null && key.contentEquals("endingTextColor")) {
                    extras.put("endingTextColor", hexToInt(value));
                }

                if (key != null && key.contentEquals("endingText")) {
                    extras.put("endingText", value);
                }

                interstitialAd.setCustomExtras(extras);
            }
        } catch (Exception e) {}
    }

    // Parses hex digits from the right; any non-hex character counts as 0.
    public static int hexToInt(String value) {
        // Upper-casing lets lowercase digits work, so 1a and 1A both give 26. A null value throws
        // here.
        value = value.toUpperCase();

        int num = 0;
        char oneChar;
        for (int i = 0; i < value.length(); i++) {
            // Index i counts from the last character, so the character at i supplies bits 4i to
            // 4i+3. For 1A, A gives 10 at shift 0 and 1 gives 16 at shift 4, 26 in total.
            oneChar = value.charAt(value.length() - i - 1);

            int digit = 0;
            switch (oneChar) {
                case '0':
                    digit = 0;
                    break;
                case '1':
                    digit = 1;
                    break;
                case '2':
                    digit = 2;
                    break;
                case '3':
                    digit = 3;
                    break;
                case '4':
                    digit = 4;
                    break;
                case '5':
                    digit = 5;
                    break;
                case '6':
                    digit = 6;
                    break;
                case '7':
                    digit = 7;
                    break;
                case '8':
                    digit = 8;
                    break;
                case '9':
                    digit = 9;
                    break;
                case 'A':
                    digit = 10;
                    break;
                case 'B':
                    digit = 11;
                    break;
                case 'C':
                    digit = 12;
                    break;
                case 'D':
                    digit = 13;
                    break;
                case 'E':
                    digit = 14;
                    break;
                case 'F':
                    digit = 15;
                    break;
            }

            // Java masks an int shift distance to five bits, so from the ninth character from the
            // right the shift wraps back to 0 and the digit is ORed into the low bits again. Eight
            // digits fill all 32 bits, and a leading digit of 8 or more makes the result negative.
            num |= (digit & 0xf) << i * 4;
        }

        return num;

    }
}
