package com.torbebex.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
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
   public static Field mWebView_LAYER_TYPE_SOFTWARE;
   public static Method mWebView_SetLayerType;
   public boolean bDebug = false;
   public RelativeLayout mLayout;
   public WebView mWebView;
   public WebSettings webSettings;

   static {
      int sdkVersion = Build.VERSION.SDK_INT;
   }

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

      int sdkVersion = Build.VERSION.SDK_INT;
      this.webSettings.setDomStorageEnabled(true);
      if(Build.VERSION.SDK_INT >= 17) {
         this.webSettings.setMediaPlaybackRequiresUserGesture(false);
      }

      // debuggable builds allow remote WebView debugging
      if(Build.VERSION.SDK_INT >= 19 && (this.getApplicationInfo().flags & 2) != 0) {
         WebView.setWebContentsDebuggingEnabled(true);
      }

      int sdkVersionAgain = Build.VERSION.SDK_INT;
      this.webSettings.setDefaultTextEncodingName("utf-8");

      this.webSettings.setLoadsImagesAutomatically(true);
      this.webSettings.setBuiltInZoomControls(false);
      this.webSettings.setSupportZoom(false);
      this.webSettings.setAllowFileAccess(true);
      this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      if(TorbebexInterstitialAd.useCache) {
         this.webSettings.setCacheMode(-1);
         view.setDrawingCacheEnabled(true);
         this.webSettings.setAppCacheEnabled(true);
      } else {
         this.webSettings.setCacheMode(2);
         view.clearCache(true);
         view.setDrawingCacheEnabled(false);
         this.webSettings.setAppCacheEnabled(false);
      }

      view.addJavascriptInterface(new TorbebexInterstitialAdActivity.InterstitialAdAndroidBridge(this), "tpmn_android");
      view.setBackgroundColor(-16777216);
      view.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVisibility(0);
         }

         @Override
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(TorbebexInterstitialAd.adFailedListener != null) {
               TorbebexInterstitialAd.adFailedListener.OnAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
            }

            TorbebexInterstitialAdActivity.this.onDestroy();
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

   private void doOpenUrl(String url) {
      if(TorbebexInterstitialAd.adClickedListener != null) {
         TorbebexInterstitialAd.adClickedListener.OnAdClicked();
      }

      try {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
         intent.addFlags(268435456);
         String browser = this.getBrowser(url);
         if(!browser.equals("")) {
            intent.setPackage(browser);
         }

         this.startActivity(intent);
      } catch (Exception e) {
         ;
      }
   }

   private void endAnimation() {
      if(TorbebexInterstitialAd.adClosedListener != null) {
         TorbebexInterstitialAd.adClosedListener.OnAdClosed();
      }

      this.onDestroy();
   }

   private int getDensityPixcel(int dp) {
      return (int)(dp * this.getResources().getDisplayMetrics().density);
   }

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
         ;
      }

   }

   public static void setLayer(WebView view) {
      if(mWebView_SetLayerType != null && mWebView_LAYER_TYPE_SOFTWARE != null) {
         try {
            mWebView_SetLayerType.invoke(view, mWebView_LAYER_TYPE_SOFTWARE.getInt(WebView.class), null);
         } catch (Exception e) {
            ;
         }
      }

   }

   @Override
   public void finish() {
      super.finish();
      this.overridePendingTransition(0, 0);
   }

   public String getBrowser(String url) {
      PackageManager packageManager = this.getPackageManager();
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.addCategory("android.intent.category.BROWSABLE");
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
         this.setRequestedOrientation(1);
      } catch (Exception e) {
         ;
      }

      this.requestWindowFeature(1);
      this.mLayout = new RelativeLayout(this);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getDensityPixcel(320), this.getDensityPixcel(480));
      if(!TorbebexInterstitialAd.isFullSize()) {
         params.width = this.getDensityPixcel(300);
         params.height = this.getDensityPixcel(250);
         this.mLayout.setBackgroundColor(2130706432);
      } else {
         this.mLayout.setBackgroundColor(-16777216);
      }

      this.setContentView(this.mLayout, new RelativeLayout.LayoutParams(-1, -1));
      this.mWebView = this.createWebView(this);
      params.addRule(13, 1);

      try {
         int sdkVersion = Build.VERSION.SDK_INT;
      } catch (Exception e) {
         ;
      }

      if(this.bDebug) {
         try {
            int sdkVersion = Build.VERSION.SDK_INT;
         } catch (Exception e) {
            ;
         }
      }

      this.mLayout.addView(this.mWebView, params);
      this.mWebView.setVisibility(4);
      this.mWebView.loadDataWithBaseURL("http://ads.example", TorbebexInterstitialAd.requestData, "text/html", "utf-8", null);
   }

   @Override
   public void onDestroy() {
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
         ;
      }

      super.onDestroy();
      this.finish();
   }

   public class InterstitialAdAndroidBridge {
      public final Handler handler = new Handler();
      public final TorbebexInterstitialAdActivity iadActivity;

      public InterstitialAdAndroidBridge(TorbebexInterstitialAdActivity iadActivity) {
         this.iadActivity = iadActivity;
      }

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
