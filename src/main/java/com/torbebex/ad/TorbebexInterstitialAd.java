/*
 * Fetches interstitial ad HTML with an HTTP GET on a background thread, keeps the body in static
 * requestData, and later launches TorbebexInterstitialAdActivity to display it. Almost all state
 * is static and shared by every instance and by the activity: the listeners, interstitialState,
 * isShow, isFullSize, useCache and requestData, so the last listener set wins. The expected order
 * is: set the ids, register listeners, call loadAd, wait for the loaded callback, then call
 * showAd. The activity sets the state back to READY when it is destroyed. Listener callbacks are
 * posted through updateHandler, so they run on the thread that created the instance.
 */
package com.torbebex.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class TorbebexInterstitialAd {
   /**
    * READY lets loadAd start. LOADING covers the request in flight and also a downloaded ad that
    * has not yet been shown, because success never resets it. ACTIVE lasts while the activity is
    * on screen.
    */
   public enum InterstitialState {
      READY,
      LOADING,
      ACTIVE;
   }

   public static final String adTpmnUrl = "https://ads.example/adRequestInterstitialAd.do";
   public static final int CONNECTION_TIMEOUT = 10000;
   public static TorbebexAdView.OnAdClickedListener adClickedListener;
   public static TorbebexAdView.OnAdClosedListener adClosedListener;
   public static TorbebexAdView.OnAdFailedListener adFailedListener;
   public static TorbebexAdView.OnAdLoadedListener adLoadListener;
   /**
    * Chooses the requested size (320x480 or 300x250) and the activity's layout size, so it must be
    * set before loadAd and keep the same value until the ad is shown.
    */
   public static boolean isFullSize = true;
   /**
    * Set after a successful download and consumed by showAd, so each downloaded ad is launched at
    * most once.
    */
   public static boolean isShow = false;
   public static long lastTimes = 0L;
   public static final int SOCKET_TIMEOUT = 10000;
   public static final String tag = "InterstitialAd";
   public static InterstitialState interstitialState = InterstitialState.READY;
   public static boolean useCache = true;
   public Map<String, Object> adParams = null;
   public final Activity activity;
   public String inventoryId = "";
   public String publisherId = "";
   /**
    * The last ad body, with line terminators removed, which the activity reads in onCreate.
    */
   public static String requestData = "";
   /**
    * A no-argument Handler binds to the Looper of the constructing thread, which is where every
    * listener callback of this class is delivered.
    */
   public final Handler updateHandler = new Handler();
   public String userAgent = "";
   public String userId = "";

   public TorbebexInterstitialAd(Activity activity) {
      this(activity, null);
   }

   /**
    * The second argument is ignored. Both statics are reset to true here, so setFullSize(false) or
    * setUseCache(false) only takes effect if called after construction. A failed user-agent lookup
    * is swallowed, which leaves the User-Agent header empty.
    */
   public TorbebexInterstitialAd(Activity activity, String unused) {
      this.activity = activity;
      isFullSize = true;
      useCache = true;

      try {
         this.userAgent = TorbebexUtils.getUserAgent(this.activity);
      } catch (Exception e) {
      }

   }

   private void notifyAdFailed(TorbebexAdError error, String message) {
      if(adFailedListener != null) {
         adFailedListener.OnAdFailed(error, message);
      }

   }

   private void notifyAdLoaded() {
      if(adLoadListener != null) {
         adLoadListener.OnAdLoaded();
      }

   }

   public static void setFullSize(boolean fullSize) {
      isFullSize = fullSize;
   }

   public String getInventoryId() {
      return this.inventoryId;
   }

   public String getPublisherId() {
      return this.publisherId;
   }

   public String getUserId() {
      return this.userId;
   }

   public static boolean isFullSize() {
      return isFullSize;
   }

   public boolean isReady() {
      return interstitialState == InterstitialState.READY;
   }

   public boolean isUseCache() {
      return useCache;
   }

   /**
    * Any call made while the state is LOADING or ACTIVE returns silently with no callback.
    * Otherwise the state moves to LOADING before the thread starts, so a second call cannot start
    * another request.
    */
   public synchronized void loadAd() {
      if(!this.isReady()) {
         return;
      }

      interstitialState = InterstitialState.LOADING;
      new Thread(new Runnable() {
         @Override
         public void run() {
            // The query is built only when both ids pass the NVL checks. Otherwise the invalid-ad
            // failure below is posted.
            if(!TorbebexUtils.NVL(TorbebexInterstitialAd.this.inventoryId)
                  && !TorbebexUtils.NVL(TorbebexInterstitialAd.this.publisherId)) {
               String url = adTpmnUrl + "?ii=" + TorbebexInterstitialAd.this.inventoryId
                     + "&pi=" + TorbebexInterstitialAd.this.publisherId + "&close_yn=Y"
                     + "&locale=" + TorbebexUtils.getLanguage(TorbebexInterstitialAd.this.activity);
               // adParams is fetched once, on the first load, and reused by every later request on
               // this instance.
               if(TorbebexInterstitialAd.this.adParams == null) {
                  TorbebexInterstitialAd.this.adParams = TorbebexUtils.getParams(TorbebexInterstitialAd.this.activity);
               }

               // An exception here only drops the parameters not yet appended. The request still
               // goes ahead.
               try {
                  url = url + "&googleadid=" + TorbebexInterstitialAd.this.adParams.get("androidId");
                  url = url + "&googlednt=" + TorbebexInterstitialAd.this.adParams.get("limitTracking");
               } catch (Exception e) {
               }

               String withApi = url + "&os=android" + "&api=" + TorbebexUtils.apiVersion;
               String withSize;
               if(TorbebexInterstitialAd.isFullSize) {
                  withSize = withApi + "&size=320x480";
               } else {
                  withSize = withApi + "&size=300x250";
               }

               try {
                  withSize = withSize + "&os_version=" + Build.VERSION.RELEASE;
                  withSize = withSize + "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
               } catch (Exception e) {
               }

               // Math.random() * 1E08 is concatenated as a double, e.g. 4.21375123E7, so each
               // request URL differs.
               String requestUrl = withSize + "&rand=" + Math.random() * 1E08
                     + "&uid=" + TorbebexUtils.nvl(TorbebexInterstitialAd.this.userId, "")
                     + "&connect_type=" + TorbebexUtils.getConntectType(TorbebexInterstitialAd.this.activity)
                     + "&package_name=" + TorbebexInterstitialAd.this.adParams.get("packageName")
                     + "&version_code=" + TorbebexInterstitialAd.this.adParams.get("versionCode")
                     + "&version_name=" + TorbebexInterstitialAd.this.adParams.get("versionName");

               try {
                  HttpURLConnection connection = (HttpURLConnection)new URL(requestUrl).openConnection();
                  connection.setRequestMethod("GET");
                  connection.setConnectTimeout(CONNECTION_TIMEOUT);
                  connection.setReadTimeout(SOCKET_TIMEOUT);
                  connection.setRequestProperty("User-Agent", TorbebexInterstitialAd.this.userAgent);
                  // Only HTTP 200 counts as success. Any other code falls through to the failure
                  // post below.
                  if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                     StringBuilder builder = new StringBuilder();
                     BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                     // readLine strips line terminators, so the stored HTML is all lines joined
                     // with nothing between them.
                     while(true) {
                        String line = reader.readLine();
                        if(line == null) {
                           break;
                        }

                        builder.append(line);
                     }

                     reader.close();
                     TorbebexInterstitialAd.requestData = builder.toString();
                     if(TorbebexInterstitialAd.requestData != null) {
                        // The state is deliberately left at LOADING, so further loadAd calls are
                        // ignored until the ad is shown and its activity destroyed.
                        TorbebexInterstitialAd.isShow = true;
                        TorbebexInterstitialAd.this.updateHandler.post(new Runnable() {
                           @Override
                           public void run() {
                              TorbebexInterstitialAd.this.notifyAdLoaded();
                           }
                        });
                     }

                     return;
                  }

                  TorbebexInterstitialAd.this.updateHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        TorbebexInterstitialAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED1");
                     }
                  });
                  // The state is reset here on the worker thread, before the posted failure
                  // callback runs on the handler thread.
                  TorbebexInterstitialAd.interstitialState = InterstitialState.READY;
               } catch (Exception e) {
                  TorbebexInterstitialAd.this.updateHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        TorbebexInterstitialAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED2");
                     }
                  });
                  TorbebexInterstitialAd.interstitialState = InterstitialState.READY;
               }

               return;
            }

            // On this path the reset to READY happens inside the posted runnable, so the state
            // stays LOADING until the handler runs it.
            TorbebexInterstitialAd.this.updateHandler.post(new Runnable() {
               @Override
               public void run() {
                  TorbebexInterstitialAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_INVALIDAD, "Check Your InventoryId or PublisherID!");
                  TorbebexInterstitialAd.interstitialState = InterstitialState.READY;
               }
            });
         }
      }).start();
   }

   public void setInventoryId(String inventoryId) {
      this.inventoryId = inventoryId;
   }

   public void setOnAdClickedListener(TorbebexAdView.OnAdClickedListener listener) {
      adClickedListener = listener;
   }

   public void setOnAdClosedListener(TorbebexAdView.OnAdClosedListener listener) {
      adClosedListener = listener;
   }

   public void setOnAdFailedListener(TorbebexAdView.OnAdFailedListener listener) {
      adFailedListener = listener;
   }

   public void setOnAdLoadedListener(TorbebexAdView.OnAdLoadedListener listener) {
      adLoadListener = listener;
   }

   public void setPublisherId(String publisherId) {
      this.publisherId = publisherId;
   }

   public void setUseCache(boolean useCache) {
      TorbebexInterstitialAd.useCache = useCache;
   }

   public void setUserId(String userId) {
      this.userId = userId;
   }

   /**
    * The isShow check and reset happen synchronously on the caller's thread, while the launch
    * itself is posted. If no ad is loaded, a not-ready failure is posted and the state is set to
    * READY whatever its current value.
    */
   public synchronized void showAd() {
      if(isShow) {
         isShow = false;
         this.updateHandler.post(new Runnable() {
            @Override
            public void run() {
               try {
                  TorbebexInterstitialAd.interstitialState = InterstitialState.ACTIVE;
                  Intent intent = new Intent(TorbebexInterstitialAd.this.activity, TorbebexInterstitialAdActivity.class);
                  // REORDER_TO_FRONT brings an already running instance of the activity forward
                  // instead of stacking a second one. NEW_TASK lets the launch proceed from a
                  // non-activity context.
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                  TorbebexInterstitialAd.this.activity.startActivity(intent);
               } catch (Exception e) {
                  TorbebexInterstitialAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED3");
                  TorbebexInterstitialAd.interstitialState = InterstitialState.READY;
               }
            }
         });
      } else {
         this.updateHandler.post(new Runnable() {
            @Override
            public void run() {
               TorbebexInterstitialAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_NOTREADY, "AD_DOWNLOAD_ERROR_NOTREADY");
            }
         });
         interstitialState = InterstitialState.READY;
      }

   }
}
