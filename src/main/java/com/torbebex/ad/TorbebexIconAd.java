/*
 * Fetches one icon ad over HTTP on a worker thread, then shows the returned HTML in a small
 * WebView pinned to the activity's bottom-left corner. Callers set ids and margins, call loadAd,
 * wait for the loaded callback, then call showAd. loadAd fills requestData and sets the static
 * isShow flag; showAd consumes that flag and builds the layout on updateHandler's thread.
 * interstitialState lets loadAd start only from READY, moves to LOADING during the request and to
 * ACTIVE once the page finishes. Link taps leave the app through ACTION_VIEW intents, and page
 * JavaScript can hide the icon through the tpmn_android bridge.
 */
package com.torbebex.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class TorbebexIconAd {
    public static final String adTpmnUrl = "https://ad.tpmn.co.kr/adReqIconAdApp.tpmn";
    /**
     * Static, so a successful load on any instance lets showAd on any instance proceed; showAd
     * clears it, so each load permits one show.
     */
    public static boolean isShow = false;
    /**
     * Filled once by the static initializer through initCompatibility; setLayer returns early
     * while either this or mWebView_SetLayerType is null.
     */
    public static Field mWebView_LAYER_TYPE_SOFTWARE = null;
    public static Method mWebView_SetLayerType = null;
    public static final String tag = "IconAd";
    /**
     * Static and overwritten by every constructor; used both as the WebView user agent string and
     * as the User-Agent header in loadAd.
     */
    public static String userAgent = "";
    public final Activity activity;
    public String inventoryId = "";
    public TorbebexAdView.OnAdClickedListener adClickedListener;
    public TorbebexAdView.OnAdClosedListener adClosedListener;
    public TorbebexAdView.OnAdFailedListener adFailedListener;
    public TorbebexAdView.OnAdLoadedListener adLoadListener;
    public RelativeLayout mLayout;
    public WebView mWebView;
    public boolean useCache = true;
    public String publisherId = "";
    public String userId = "";
    /**
     * Created on the constructing thread, so that thread needs a Looper; loadAd's worker thread
     * posts every listener call through it so callbacks never run on the worker.
     */
    public final Handler updateHandler = new Handler();
    public WebSettings webSettings = null;
    public InterstitialState interstitialState;
    public String requestData = "";
    /**
     * Filled lazily on the first loadAd and reused afterwards; the request reads the androidId,
     * limitTracking, packageName, versionCode and versionName keys.
     */
    public Map<String, Object> adParams = null;
    public int leftMargins = 0;
    /**
     * Both margins are in dp and converted to pixels in addAdLayout.
     */
    public int bottomMargins = 80;

    /**
     * READY allows loadAd, LOADING covers the request and the wait for showAd, and ACTIVE is set
     * once the ad page has finished loading.
     */
    public enum InterstitialState {
        READY,
        LOADING,
        ACTIVE
    }

    public TorbebexIconAd(Activity iadActivity) {
        this(iadActivity, null);
    }

    public TorbebexIconAd(Activity iadActivity, String inventoryId) {
        this.activity = iadActivity;
        this.inventoryId = TorbebexUtils.nvl(inventoryId, "");
        this.useCache = true;
        this.interstitialState = InterstitialState.READY;
        try {
            // On failure the static userAgent keeps its previous value, initially empty.
            userAgent = TorbebexUtils.getUserAgent(this.activity);
        } catch (Exception e) {
        }
    }

    /**
     * Must run on a thread with the activity's view access; showAd posts it. The container starts
     * INVISIBLE and is made visible one second after onPageFinished.
     */
    private void addAdLayout() {
        this.mLayout = new RelativeLayout(this.activity);
        try {
            this.mLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
        // The container fills the whole content area while only the icon WebView holds content;
        // the WebView's transparent background leaves the rest see-through.
        RelativeLayout.LayoutParams newLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mWebView = createWebView(this.activity);
        // 100dp icon pinned to the bottom-left corner
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(getDensityPixcel(100), getDensityPixcel(100));
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // With density 2.0 and the default bottomMargins of 80, the icon sits 160 px above the
        // bottom edge and 0 px from the left.
        iconLp.setMargins(getDensityPixcel(this.leftMargins), 0, 0, getDensityPixcel(this.bottomMargins));
        this.mLayout.addView(this.mWebView, iconLp);
        this.mLayout.setVisibility(View.INVISIBLE);
        // requestData is the raw HTML body saved by loadAd.
        this.mWebView.loadDataWithBaseURL(null, this.requestData, "text/html", "utf-8", null);
        this.activity.addContentView(this.mLayout, newLp);
    }

    private WebView createWebView(Context context) {
        // Skips drawing while the view has zero width or height, such as before its first layout
        // pass.
        WebView wv = new WebView(context) {
            @Override
            public void draw(Canvas canvas) {
                if (getWidth() <= 0 || getHeight() <= 0) {
                    return;
                }
                super.draw(canvas);
            }
        };
        this.webSettings = wv.getSettings();
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setSupportMultipleWindows(true);
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setUserAgentString(userAgent);
        this.webSettings.setSavePassword(false);
        this.webSettings.setDefaultTextEncodingName("utf-8");
        this.webSettings.setLoadsImagesAutomatically(true);
        this.webSettings.setBuiltInZoomControls(false);
        this.webSettings.setSupportZoom(false);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // useCache is read only here, so setUseCache affects WebViews created after the call, not
        // one already shown.
        if (this.useCache) {
            this.webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            wv.setDrawingCacheEnabled(true);
        } else {
            this.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.clearCache(true);
            wv.setDrawingCacheEnabled(false);
        }
        // Exposes setClose and setError to page JavaScript under the name tpmn_android; both hide
        // the icon.
        wv.addJavascriptInterface(new IconAdAndroidBridge(this.activity), "tpmn_android");
        wv.setBackgroundColor(Color.TRANSPARENT);
        setLayer(wv);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After this isReady is false, so later loadAd calls on this instance return at
                // once.
                TorbebexIconAd.this.interstitialState = InterstitialState.ACTIVE;
                // The one-second delay before the container becomes visible gives the page time to
                // render.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TorbebexIconAd.this.mLayout.setVisibility(View.VISIBLE);
                    }
                }, 1000L);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                TorbebexIconAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http, https and market links are opened outside the app; returning true stops
                // the WebView from loading them itself, while other schemes get default handling.
                if (url.startsWith("http") || url.startsWith("market")) {
                    TorbebexIconAd.this.doOpenUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Popups, allowed by the multiple-window settings, get a throwaway WebView whose
                // first navigation is sent to doOpenUrl, so the popup URL opens externally and is
                // never displayed.
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        TorbebexIconAd.this.doOpenUrl(url);
                        return true;
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                // Hands the new WebView back to the opener; returning true tells WebView the
                // window was created.
                resultMsg.sendToTarget();
                return true;
            }
        });
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        return wv;
    }

    /**
     * The click listener fires before the intent, so it is reported even when startActivity fails,
     * for example when no app handles the URI.
     */
    private void doOpenUrl(String url) {
        if (this.adClickedListener != null) {
            this.adClickedListener.OnAdClicked();
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reached only from the JavaScript bridge, through its handler.
     */
    private void endAnimation() {
        if (this.adClosedListener != null) {
            this.adClosedListener.OnAdClosed();
        }
        this.mLayout.setVisibility(View.GONE);
    }

    private int getDensityPixcel(int val) {
        // Truncates toward zero: density 2.625 with 100 dp gives 262 px.
        return (int) (this.activity.getResources().getDisplayMetrics().density * val);
    }

    // Resolves WebView.setLayerType and LAYER_TYPE_SOFTWARE via reflection
    public static void initCompatibility() {
        // getMethods includes methods inherited from View, so setLayerType is found there; the
        // first public overload with that name is taken.
        try {
            for (Method method : WebView.class.getMethods()) {
                if (method.getName().equals("setLayerType")) {
                    mWebView_SetLayerType = method;
                    break;
                }
            }
            // getField also searches superclasses, so the View constant is reached through
            // WebView.class.
            mWebView_LAYER_TYPE_SOFTWARE = WebView.class.getField("LAYER_TYPE_SOFTWARE");
        } catch (SecurityException | NoSuchFieldException e) {
        }
    }

    private void notifyAdFailed(TorbebexAdError code, String description) {
        if (this.adFailedListener != null) {
            this.adFailedListener.OnAdFailed(code, description);
        }
    }

    private void notifyAdLoaded() {
        if (this.adLoadListener != null) {
            this.adLoadListener.OnAdLoaded();
        }
    }

    public static void setLayer(WebView view) {
        if (mWebView_SetLayerType == null || mWebView_LAYER_TYPE_SOFTWARE == null) {
            return;
        }
        try {
            // The field is static, so the object passed to getInt is ignored; the null argument is
            // the Paint parameter of setLayerType.
            mWebView_SetLayerType.invoke(view, mWebView_LAYER_TYPE_SOFTWARE.getInt(WebView.class), null);
        } catch (Exception e) {
        }
    }

    public int getBottomMargins() {
        return this.bottomMargins;
    }

    public String getInventoryId() {
        return this.inventoryId;
    }

    public int getLeftMargins() {
        return this.leftMargins;
    }

    public String getPublisherId() {
        return this.publisherId;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * True only in READY, so after a successful load this stays false while the instance remains
     * in LOADING or ACTIVE.
     */
    public boolean isReady() {
        return this.interstitialState == InterstitialState.READY;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    /**
     * On HTTP 200 the body is stored, isShow is set and the loaded callback posted, with state
     * left at LOADING; on any other code or an exception the state returns to READY and a failure
     * is posted.
     */
    public void loadAd() {
        if (!isReady()) {
            return;
        }
        this.interstitialState = InterstitialState.LOADING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String postUrl = TorbebexIconAd.adTpmnUrl;
                // Only device_model is URL-encoded below; the other values are appended as given.
                postUrl = postUrl + "?ii=" + TorbebexIconAd.this.inventoryId;
                postUrl = postUrl + "&pi=" + TorbebexIconAd.this.publisherId;
                postUrl = postUrl + "&locale=" + TorbebexUtils.getLanguage(TorbebexIconAd.this.activity);
                if (TorbebexIconAd.this.adParams == null) {
                    TorbebexIconAd.this.adParams = TorbebexUtils.getParams(TorbebexIconAd.this.activity);
                }
                // If reading these two entries throws, the request is still sent without them.
                try {
                    postUrl = postUrl + "&googleadid=" + TorbebexIconAd.this.adParams.get("androidId");
                    postUrl = postUrl + "&googlednt=" + TorbebexIconAd.this.adParams.get("limitTracking");
                } catch (Exception e) {
                }
                postUrl = postUrl + "&os=android";
                postUrl = postUrl + "&api=" + TorbebexUtils.apiVersion;
                try {
                    postUrl = postUrl + "&os_version=" + Build.VERSION.RELEASE;
                    postUrl = postUrl + "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
                } catch (Exception e) {
                }
                // Appends a double between 0 and 1e8, for example 4.2E7, so each request URL
                // differs and is not answered from a cache.
                postUrl = postUrl + "&rand=" + (Math.random() * 1.0E8d);
                postUrl = postUrl + "&uid=" + TorbebexUtils.nvl(TorbebexIconAd.this.userId, "");
                postUrl = postUrl + "&connect_type=" + TorbebexUtils.getConntectType(TorbebexIconAd.this.activity);
                postUrl = postUrl + "&package_name=" + TorbebexIconAd.this.adParams.get("packageName");
                postUrl = postUrl + "&version_code=" + TorbebexIconAd.this.adParams.get("versionCode");
                postUrl = postUrl + "&version_name=" + TorbebexIconAd.this.adParams.get("versionName");
                try {
                    URL url = new URL(postUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(TorbebexAdView.CONNECTION_TIMEOUT);
                    con.setReadTimeout(TorbebexAdView.SOCKET_TIMEOUT);
                    con.setRequestProperty("User-Agent", TorbebexIconAd.userAgent);
                    int responseCode = con.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        StringBuilder sf = new StringBuilder();
                        // readLine drops line breaks, so the HTML is stored as one joined line.
                        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                        while (true) {
                            String line = in.readLine();
                            if (line == null) {
                                break;
                            }
                            sf.append(line);
                        }
                        in.close();
                        TorbebexIconAd.this.requestData = sf.toString();
                        if (TorbebexIconAd.this.requestData != null) {
                            // Set before the loaded callback is posted, so a listener that calls
                            // showAd from OnAdLoaded finds the flag already true.
                            TorbebexIconAd.isShow = true;
                            TorbebexIconAd.this.updateHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    TorbebexIconAd.this.notifyAdLoaded();
                                }
                            });
                        }
                        // The state stays LOADING here; showAd is expected to follow.
                        return;
                    }
                    // Any non-200 response code lands here, without reading the body.
                    TorbebexIconAd.this.interstitialState = InterstitialState.READY;
                    TorbebexIconAd.this.updateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TorbebexIconAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
                        }
                    });
                } catch (Exception e) {
                    // Covers malformed URLs, connection and read timeouts and stream errors alike.
                    TorbebexIconAd.this.interstitialState = InterstitialState.READY;
                    TorbebexIconAd.this.updateHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            TorbebexIconAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
                        }
                    });
                }
            }
        }).start();
    }

    public void setBottomMargins(int bottomMargins) {
        this.bottomMargins = bottomMargins;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setLeftMargins(int leftMargins) {
        this.leftMargins = leftMargins;
    }

    public void setOnAdClickedListener(TorbebexAdView.OnAdClickedListener listener) {
        this.adClickedListener = listener;
    }

    public void setOnAdClosedListener(TorbebexAdView.OnAdClosedListener listener) {
        this.adClosedListener = listener;
    }

    public void setOnAdFailedListener(TorbebexAdView.OnAdFailedListener listener) {
        this.adFailedListener = listener;
    }

    public void setOnAdLoadedListener(TorbebexAdView.OnAdLoadedListener listener) {
        this.adLoadListener = listener;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * With a pending load, clears isShow and posts addAdLayout; a failure while building the
     * layout is reported and returns the state to READY. Without one, a NOTREADY failure is
     * posted.
     */
    public void showAd() {
        if (isShow) {
            isShow = false;
            this.updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TorbebexIconAd.this.addAdLayout();
                    } catch (Exception e) {
                        TorbebexIconAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
                        TorbebexIconAd.this.interstitialState = InterstitialState.READY;
                    }
                }
            });
        } else {
            this.updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    TorbebexIconAd.this.notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_NOTREADY, "AD_DOWNLOAD_ERROR_NOTREADY");
                }
            });
            // Set at once, while the failure callback is only posted and runs later.
            this.interstitialState = InterstitialState.READY;
        }
    }

    static {
        // Runs once when the class loads, before any instance can call setLayer.
        initCompatibility();
    }

    /**
     * JavaScript interface methods are called on a WebView background thread, so each one posts to
     * a handler created on the thread that built the WebView before touching views.
     */
    public class IconAdAndroidBridge {
        public final Handler handler = new Handler();
        public final Activity iadActivity;

        public IconAdAndroidBridge(Activity iadActivity) {
            this.iadActivity = iadActivity;
        }

        @JavascriptInterface
        public void setClose(String method) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    TorbebexIconAd.this.endAnimation();
                }
            });
        }

        /**
         * Behaves exactly like setClose: it hides the icon and reports a close, not a failure.
         */
        @JavascriptInterface
        public void setError(String method) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    TorbebexIconAd.this.endAnimation();
                }
            });
        }
    }
}
