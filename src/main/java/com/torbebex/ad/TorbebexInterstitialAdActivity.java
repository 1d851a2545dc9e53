/*
 * Displays the stored ad HTML in a WebView that is centred on screen and sized 320x480 dp or
 * 300x250 dp. The WebView stays hidden until the page finishes loading. Links with http or market
 * schemes, and every popup window, are handed to an external app through doOpenUrl, which fires
 * the clicked listener. The page can close the ad through the JavaScript bridge, and the back
 * button does the same. Both fire the closed listener and end in onDestroy. onDestroy tears down
 * the WebView, resets the shared state to READY and finishes the activity.
 */
package com.torbebex.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class TorbebexInterstitialAdActivity extends Activity {
   /**
    * Filled reflectively by initCompatibility. setLayer acts only when both this field and
    * mWebView_SetLayerType were found.
    */
   public static Field mWebView_LAYER_TYPE_SOFTWARE;
   public static Method mWebView_SetLayerType;
   public boolean bDebug = false;
   public RelativeLayout mLayout;
   public WebView mWebView;
   public WebSettings webSettings;

   private WebView createWebView(Context context) {
      WebView view = new WebView(context) {
         @Override
         public void draw(Canvas canvas) {
            // skip drawing while the view has no size yet
            if(this.getWidth() > 0 && this.getHeight() > 0) {
               super.draw(canvas);
            }

         }
      };
      this.webSettings = view.getSettings();
      this.webSettings.setJavaScriptEnabled(true);
      this.webSettings.setSupportMultipleWindows(true);

      this.webSettings.setDomStorageEnabled(true);
      // setMediaPlaybackRequiresUserGesture only exists from API 17, so the guard keeps older
      // devices from calling a missing method.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         this.webSettings.setMediaPlaybackRequiresUserGesture(false);
      }

      // debuggable builds allow remote WebView debugging
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
         WebView.setWebContentsDebuggingEnabled(true);
      }

      this.webSettings.setDefaultTextEncodingName("utf-8");

      this.webSettings.setLoadsImagesAutomatically(true);
      this.webSettings.setBuiltInZoomControls(false);
      this.webSettings.setSupportZoom(false);
      this.webSettings.setAllowFileAccess(true);
      this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      // The cache choice comes from the loader's static useCache flag. Disabling it also clears
      // any cache already stored.
      if(TorbebexInterstitialAd.useCache) {
         this.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
         view.setDrawingCacheEnabled(true);
         this.webSettings.setAppCacheEnabled(true);
      } else {
         this.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
         view.clearCache(true);
         view.setDrawingCacheEnabled(false);
         this.webSettings.setAppCacheEnabled(false);
      }

      // Page script reaches the bridge as tpmn_android, e.g. tpmn_android.setClose(...) closes the
      // ad.
      view.addJavascriptInterface(new TorbebexInterstitialAdActivity.InterstitialAdAndroidBridge(this), "tpmn_android");
      view.setBackgroundColor(Color.BLACK);
      view.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This undoes the INVISIBLE set in onCreate, so a partially loaded page is never
            // shown.
            view.setVisibility(View.VISIBLE);
         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(TorbebexInterstitialAd.adFailedListener != null) {
               TorbebexInterstitialAd.adFailedListener.OnAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
            }

            // Calling onDestroy directly tears the activity down and finishes it. Only the failed
            // listener fires on this path, not the closed listener.
            TorbebexInterstitialAdActivity.this.onDestroy();
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // "https..." matches "http", so both web and market links open externally and return
            // true. Any other scheme, e.g. "about:blank", gets the default WebView handling.
            if(!url.startsWith("http") && !url.startsWith("market")) {
               return super.shouldOverrideUrlLoading(view, url);
            }

            TorbebexInterstitialAdActivity.this.doOpenUrl(url);
            return true;
         }
      });
      view.setWebChromeClient(new WebChromeClient() {
         @Override
         public boolean onCreateWindow(WebView parentView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // popup windows are opened externally instead of in the WebView
            WebView popupView = new WebView(parentView.getContext());
            // The popup view is never attached to a layout. Its first navigation is intercepted
            // and sent to doOpenUrl, so popup content never renders in the app.
            popupView.setWebViewClient(new WebViewClient() {
               @Override
               public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  TorbebexInterstitialAdActivity.this.doOpenUrl(url);
                  return true;
               }
            });
            popupView.setWebChromeClient(new WebChromeClient() {
               @Override
               public void onConsoleMessage(String message, int lineNumber, String sourceId) {
               }
            });
            ((WebView.WebViewTransport)resultMsg.obj).setWebView(popupView);
            // Handing the popup view back through the transport message completes the window
            // creation the page asked for.
            resultMsg.sendToTarget();
            return true;
         }

         @Override
         public void onConsoleMessage(String message, int lineNumber, String sourceId) {
         }
      });
      view.setVerticalScrollBarEnabled(false);
      view.setHorizontalScrollBarEnabled(false);
      return view;
   }

   /**
    * The click listener fires before the launch attempt, so a click is reported even if
    * startActivity throws and the exception is swallowed. When getBrowser returns an empty string,
    * the intent is left unpinned and the system picks the handler.
    */
   private void doOpenUrl(String url) {
      if(TorbebexInterstitialAd.adClickedListener != null) {
         TorbebexInterstitialAd.adClickedListener.OnAdClicked();
      }

      try {
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         String browser = this.getBrowser(url);
         if(!browser.equals("")) {
            intent.setPackage(browser);
         }

         this.startActivity(intent);
      } catch (Exception e) {
      }
   }

   private void endAnimation() {
      if(TorbebexInterstitialAd.adClosedListener != null) {
         TorbebexInterstitialAd.adClosedListener.OnAdClosed();
      }

      this.onDestroy();
   }

   /**
    * The result is truncated toward zero, e.g. 300 dp at density 2.75 gives 825 px.
    */
   private int getDensityPixcel(int dp) {
      return (int)(dp * this.getResources().getDisplayMetrics().density);
   }

   /**
    * Takes the first public method named setLayerType and the LAYER_TYPE_SOFTWARE constant. A
    * lookup failure leaves the corresponding field null.
    */
   public static void initCompatibility() {
      try {
         for(Method method : WebView.class.getMethods()) {
            if(method.getName().equals("setLayerType")) {
               mWebView_SetLayerType = method;
               break;
            }
         }

         mWebView_LAYER_TYPE_SOFTWARE = WebView.class.getField("LAYER_TYPE_SOFTWARE");
      } catch (SecurityException | NoSuchFieldException e) {
      }

   }

   public static void setLayer(WebView view) {
      if(mWebView_SetLayerType != null && mWebView_LAYER_TYPE_SOFTWARE != null) {
         try {
            // getInt reads a static field, so the object argument is ignored. The null third
            // argument means no Paint for the layer.
            mWebView_SetLayerType.invoke(view, mWebView_LAYER_TYPE_SOFTWARE.getInt(WebView.class), null);
         } catch (Exception e) {
         }
      }

   }

   @Override
   public void finish() {
      super.finish();
      // Passing 0, 0 suppresses the activity's exit animation.
      this.overridePendingTransition(0, 0);
   }

   /**
    * Returns the package of the first activity that PackageManager lists for a browsable VIEW of
    * the URL, or an empty string when nothing resolves.
    */
   public String getBrowser(String url) {
      PackageManager packageManager = this.getPackageManager();
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setData(Uri.parse(url));
      List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
      if(resolveInfos.size() > 0) {
         Iterator<ResolveInfo> iterator = resolveInfos.iterator();
         if(iterator.hasNext()) {
            return iterator.next().activityInfo.applicationInfo.packageName;
         }
      }

      return "";
   }

   @Override
   public void onBackPressed() {
      this.endAnimation();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      try {
         this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } catch (Exception e) {
      }

      // requestWindowFeature has to run before setContentView, or the platform throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.mLayout = new RelativeLayout(this);
      // The size starts at the full 320x480 dp and is replaced by 300x250 dp when the loader was
      // not set to full size.
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getDensityPixcel(320), this.getDensityPixcel(480));
      if(!TorbebexInterstitialAd.isFullSize()) {
         params.width = this.getDensityPixcel(300);
         params.height = this.getDensityPixcel(250);
         this.mLayout.setBackgroundColor(2130706432);
      } else {
         this.mLayout.setBackgroundColor(Color.BLACK);
      }

      this.setContentView(this.mLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
      this.mWebView = this.createWebView(this);
      // A value of 1 is RelativeLayout.TRUE, which centres the WebView in the full-screen layout.
      params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

      this.mLayout.addView(this.mWebView, params);
      this.mWebView.setVisibility(View.INVISIBLE);
      // The fixed http base URL gives the inline HTML an origin, against which relative references
      // in the ad resolve.
      this.mWebView.loadDataWithBaseURL("http://ads.example", TorbebexInterstitialAd.requestData, "text/html", "utf-8", null);
   }

   @Override
   public void onDestroy() {
      // The WebView is removed from its parent before destroy. Exceptions are swallowed so that
      // super.onDestroy and finish still run.
      try {
         if(this.mWebView != null) {
            ViewGroup parent = (ViewGroup)this.mWebView.getParent();
            if(parent != null) {
               parent.removeView(this.mWebView);
            }

            this.mWebView.removeAllViews();
            this.mWebView.destroy();
         }

         TorbebexInterstitialAd.interstitialState = TorbebexInterstitialAd.InterstitialState.READY;
      } catch (Exception e) {
      }

      super.onDestroy();
      this.finish();
   }

   /**
    * Exposed to page script. Its methods run on a WebView thread, not the UI thread, so work is
    * posted to a Handler created on the thread that built the bridge (the UI thread in
    * createWebView).
    */
   public class InterstitialAdAndroidBridge {
      public final Handler handler = new Handler();
      public final TorbebexInterstitialAdActivity iadActivity;

      public InterstitialAdAndroidBridge(TorbebexInterstitialAdActivity iadActivity) {
         this.iadActivity = iadActivity;
      }

      /**
       * The argument is ignored: any call closes the ad and fires the closed listener.
       */
      @JavascriptInterface
      public void setClose(String value) {
         this.handler.post(new Runnable() {
            @Override
            public void run() {
               TorbebexInterstitialAdActivity.this.endAnimation();
            }
         });
      }
   }
}
