/*
 * Shows a banner ad inside a RelativeLayout. Attaching the view, or calling loadAd, builds a
 * centred WebView, and a TorbebexBannerAdController runs a background thread that calls loadAd on
 * each refresh. loadAd sends a GET request built from the ids, style, width and device values,
 * reads the HTML body, and posts back through updateHandler to load it into the WebView and fire
 * the loaded or failed listener. Link taps are sent to an ACTION_VIEW intent and reported as
 * clicks. The page can close the ad through the JavaScript bridge. Attach, visibility and
 * pause/resume calls hold or restart the refresh loop through viewAd.
 */
package com.torbebex.ad;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TorbebexAdView extends RelativeLayout {
    public static final String className = TorbebexAdView.class.getSimpleName();

    /**
     * Ad height in dp. initialize converts it to pixels with getDensityPixcel when it sizes the
     * WebView.
     */
    public int adHeight = 80;
    public static final String adTpmnUrl = "https://ad.adserver.example/adRequestAdApp.do";

    /**
     * The WebView.setLayerType method and the LAYER_TYPE_SOFTWARE field, found by reflection. Both
     * stay null until initCompatibility finds them, and setLayer does nothing while either is
     * null.
     */
    public static Method mWebView_SetLayerType;
    public static Field mWebView_LAYER_TYPE_SOFTWARE;
    /**
     * Ad width in dp, sent as the width query value. The constructors replace this default with
     * 320 or 360 from getDensityAdWidth, or with the adWidth layout attribute.
     */
    public int adWidth = 320;
     public final static int CONNECTION_TIMEOUT = 10 * 1000;
     public TorbebexBannerAdController adContoller;
     public OnAdClickedListener adClickedListener;
     public OnAdClosedListener adClosedListener;
     public OnAdFailedListener adFailedListener;
     public OnAdLoadedListener adLoadListener;
     public WebSettings webSettings;
     public WebView mWebView;
     public String inventoryId = "";
     public String publisherId = "";
     public String userAgent = "";
     public String userId = "";

     public Context mContext;
     public String requestData = "";
     public final static int SOCKET_TIMEOUT = 10 * 1000;
     /**
      * Created with no Looper argument, so it is bound to the thread that constructs the view.
      * loadAd runs on the refresh thread and posts its WebView and listener work through this
      * handler.
      */
     public final Handler updateHandler = new Handler();
     /**
      * Read by the controller through isInForeground. It gates both starting the refresh thread
      * and each loop pass.
      */
     public boolean bVisible = false;
     public boolean useClose = false;
     public String style = "a";

     /**
      * Filled by TorbebexUtils.getParams on the first loadAd and reused for every later request.
      */
     public Map<String, Object> adParams = null;

     /**
      * Seconds between refreshes. RunAd multiplies it by 1000 for Thread.sleep, and
      * setRefreshInterval keeps it within 20..120.
      */
     public int refreshInterval = 60;
     public boolean useCache = true;
     public boolean autoRefresh = true;

    /**
     * Runs with attrs null, so setParams is skipped and the density-based width is set here
     * instead.
     */
    public TorbebexAdView(Context context) {
        this(context, null);
        adWidth = getDensityAdWidth();
    }

    public TorbebexAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TorbebexAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            setParams(context, attrs);
        }

        mContext = context;

        // Captures the visibility the view starts with, so the controller's foreground check is
        // right before setVisibility is ever called.
        bVisible = (this.getVisibility() == View.VISIBLE);

        try {
            userAgent = TorbebexUtils.getUserAgent(getContext());
        } catch (Exception e) {
        }
    }

    /**
     * Converts the screen width to dp and picks 320 below 360 dp and 360 otherwise. For example,
     * 1080 px at density 3.0 is 360 dp and gives 360, while 480 px at density 1.5 is 320 dp and
     * gives 320.
     */
    private int getDensityAdWidth() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density) < 360 ? 320 : 360;
    }
    private boolean checkPermission() {
        boolean ret = true;

        // every permission is queried, even after one is missing
        ret = ret & TorbebexUtils.checkSelfPermission(permission.INTERNET, getContext());
        ret = ret & TorbebexUtils.checkSelfPermission(permission.ACCESS_NETWORK_STATE, getContext());
        ret = ret & TorbebexUtils.checkSelfPermission(permission.ACCESS_WIFI_STATE, getContext());
        return ret;
    }
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi", "DefaultLocale" })
    private WebView createWebView(Context context, final TorbebexAdView parent) {
        // Skips drawing while the view has no width or height, such as before layout gives it a
        // size.
        WebView w = new WebView(getContext()) {
            @Override
            public void draw(Canvas canvas) {
                if (getWidth() > 0 && getHeight() > 0)
                    super.draw(canvas);
            }
        };
        webSettings = w.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        
        webSettings.setDomStorageEnabled(true);
        // Remote debugging of the page is turned on only on KitKat and later, and only when the
        // host app is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            
        	if ((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {

        		WebView.setWebContentsDebuggingEnabled(true);
        	}
        }

        webSettings.setUserAgentString(userAgent);
        webSettings.setSavePassword(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Both branches clear the cache. They differ only in the cache mode and the drawing cache,
        // and setUseCache repeats the same steps for an existing WebView.
        if (useCache) {
            w.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            w.clearCache(true);
            w.setDrawingCacheEnabled(true);
        } else {
            w.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            w.clearCache(true);
            w.setDrawingCacheEnabled(false);
        }

        // The page reaches the bridge as tpmn_android. Its setClose method ends in viewClose on
        // this view.
        w.addJavascriptInterface(new TorbebexAndroidBridge(parent), "tpmn_android");

        w.setBackgroundColor(Color.TRANSPARENT);

        w.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any page load error is reported to the failed listener, in addition to the
                // failure checks inside loadAd.
                notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix check covers both http and https. Returning true keeps the banner on
                // its ad page and opens the link outside instead; other schemes load as usual.
                if (url.startsWith("http") || url.startsWith("market")) {
                    doOpenUrl(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        w.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A page that opens a new window gets a WebView that is never added to the layout.
                // Its first navigation is redirected to doOpenUrl, so pop-ups open as external
                // links.
                WebView webView = new WebView(view.getContext());

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        doOpenUrl(url);
                        return true;
                    }
                });

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(webView);
                resultMsg.sendToTarget();
                return true;
            }
        });
        w.setVerticalScrollBarEnabled(false);
        w.setHorizontalScrollBarEnabled(false);
        return w;
    }
    /**
     * The click is reported before the intent is built, so the listener fires even if no activity
     * can open the URL. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
     * When getBrowser finds no package, the intent is left for the system to resolve.
     */
    private void doOpenUrl(String url) {
        notifyAdClicked();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String browserPkg = getBrowser(url);
            if (!browserPkg.equals("")) {
                intent.setPackage(browserPkg);
            }
            getContext().startActivity(intent);
        } catch (Exception ee) {
        }
    }
    /**
     * Turns dp into whole pixels, dropping the fraction. For example, 320 at density 2.75 gives
     * 880.
     */
    private int getDensityPixcel(int pix) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (pix * scale);
    }
    public static void initCompatibility() {
        try {
            for (Method m : WebView.class.getMethods()) {
                if (m.getName().equals("setLayerType")) {
                    mWebView_SetLayerType = m;
                    break;
                }
            }
            mWebView_LAYER_TYPE_SOFTWARE = WebView.class.getField("LAYER_TYPE_SOFTWARE");
        } catch (SecurityException e) {
        } catch (NoSuchFieldException e) {
        }
    }
    /**
     * Runs from onAttachedToWindow, or from loadAd's posted step when the view loads before it is
     * attached. The WebView and the controller are each created only if missing.
     */
    private void initialize() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // Without the permissions, the failure is reported and a dialog that cannot be cancelled
        // is shown. The method returns with no WebView or controller, so a later attach tries
        // again.
        if (!checkPermission()) {
            notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_PERMISSION_DENIED, "Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml");

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(getContext());
            alt_bld.setIcon(android.R.drawable.ic_dialog_alert).setTitle("AdView Android SDK").setMessage("Ensure that you add the INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE permissions in your AndroidManifest.xml")
                    .setCancelable(false).show();
            return;
        }

        if (mWebView == null) {
            mWebView = createWebView(mContext, this);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getDensityPixcel(adWidth), getDensityPixcel(adHeight));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mWebView, lp);
        }

        if (adContoller == null) {
            adContoller = new TorbebexBannerAdController(this);
            // Starts the refresh thread, but only if the view is already in the foreground.
            adContoller.viewAd(true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // initialize guards each object itself. This check only skips the call when both already
        // exist.
        if (adContoller == null || mWebView == null) {
            initialize();
        }
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adContoller != null) {
            // Holds the refresh loop, so no loads run while the view is off-window. The thread
            // stays alive, waiting on the lock.
            adContoller.viewAd(false);
        }
    }
    private void notifyAdClicked() {
        if (adClickedListener != null) {
            adClickedListener.OnAdClicked();
        }
    }
    private void notifyAdClosed() {
        if (adClosedListener != null) {
            adClosedListener.OnAdClosed();
        }
    }
    private void notifyAdFailed(TorbebexAdError code, String description) {
        if (adFailedListener != null) {
            adFailedListener.OnAdFailed(code, description);
        }
    }
    private void notifyAdLoaded() {
        if (adLoadListener != null) {
            adLoadListener.OnAdLoaded();
        }
    }
    public static void setLayer(WebView w) {
        if (mWebView_SetLayerType != null && mWebView_LAYER_TYPE_SOFTWARE != null) {
            try {
                // LAYER_TYPE_SOFTWARE is a static field, so getInt's argument is not used as an
                // instance. The null third argument is the Paint parameter of setLayerType.
                mWebView_SetLayerType.invoke(w, mWebView_LAYER_TYPE_SOFTWARE.getInt(WebView.class), null);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Only a change to VISIBLE restarts the loop. Other window visibility changes do not hold
        // it here.
        if (visibility == View.VISIBLE) {
            if (adContoller != null) {
                adContoller.viewAd(true);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // bVisible is updated before viewAd, because viewAd(true) checks isInForeground and
        // returns early if it is false.
        bVisible = visibility == View.VISIBLE ? true : false;

        if (adContoller != null) {
            adContoller.viewAd(bVisible);
        }
    }

   

    /**
     * Attributes are read with a null namespace, so they must be unprefixed names on the view's
     * XML tag. Missing or blank string attributes leave the field defaults in place.
     * refreshInterval goes through the 20..120 clamp.
     */
    private void setParams(Context context, AttributeSet attrs) {
        if (context == null || attrs == null)
            return;

        setRefreshInterval(attrs.getAttributeIntValue(null, "refreshInterval", 60));

        String inventory = attrs.getAttributeValue(null, "inventoryId");
        String publisher = attrs.getAttributeValue(null, "publisherId");
        String userId = attrs.getAttributeValue(null, "userId");
        String style = attrs.getAttributeValue(null, "style");
        adWidth = attrs.getAttributeIntValue(null, "adWidth", getDensityAdWidth());
        adHeight = attrs.getAttributeIntValue(null, "adHeight", 80);

        if (inventory != null && inventory.trim().equals("") == false) {
            setInventoryId(inventory);
        }

        if (publisher != null && publisher.trim().equals("") == false) {
            setPublisherId(publisher);
        }

        if (style != null && style.trim().equals("") == false) {
            setStyle(style);
        }

        if (userId != null && userId.trim().equals("") == false) {
            setUserId(userId);
        }

        setUseCache(attrs.getAttributeBooleanValue(null, "useCache", true));
        setUseClose(attrs.getAttributeBooleanValue(null, "useClose", false));
    }
   
    /**
     * Stops the controller's thread and drops the controller. A later attach would then build a
     * new controller through initialize.
     */
    public void destroy() {
        if (adContoller == null)
            return;

        try {
            if (adContoller != null) {
                adContoller.closeAd();
                adContoller = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the package of the first activity that resolves a BROWSABLE view of the URL; the
     * loop returns during its first pass. It returns an empty string when nothing resolves, and
     * doOpenUrl then leaves the intent without a package.
     */
    public String getBrowser(String url) {
        PackageManager pm = mContext.getPackageManager();
        Intent i = new Intent();
        i.setAction(android.content.Intent.ACTION_VIEW);
        i.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(url));

        List<ResolveInfo> activities = pm.queryIntentActivities(i, 0);

        if (activities.size() > 0) {
            Iterator<ResolveInfo> it = activities.iterator();

            while (it.hasNext()) {
                ResolveInfo info = it.next();
                return info.activityInfo.applicationInfo.packageName;
            }
        }

        return "";
    }

    public String getInventoryId() {
        return inventoryId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public String getStyle() {
        return style;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInForeground() {
        return bVisible;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isUseClose() {
        return useClose;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    /**
     * Called on the controller's refresh thread, so the network request runs off the UI thread.
     * Every listener call and WebView use is posted to updateHandler.
     */
    public void loadAd() {
        // When TorbebexUtils.NVL flags either id, the failure is posted and no request is sent.
        if (TorbebexUtils.NVL(inventoryId) == true || TorbebexUtils.NVL(publisherId) == true) {
            updateHandler.post(new Runnable() {
                public void run() {
                    notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_INVALIDAD, "Check Your InventoryId or PublisherID!");
                }
            });
            return;
        }

        if (adParams == null) {
            adParams = TorbebexUtils.getParams(mContext);
        }

        // Values are added to the query string as they are. Only the device model is URL-encoded.
        String url = adTpmnUrl + "?ii=" + inventoryId + "&pi=" + publisherId + "&close_yn=" +
                (useClose ? "Y" : "N") + "&style=" + style + "&locale=" + TorbebexUtils.getLanguage(getContext()) +
                "&width=" + adWidth;

        try {
            url += "&googleadid=" + adParams.get("androidId");
            url += "&googlednt=" + adParams.get("limitTracking");
        } catch (Exception e) {
        }

        url += "&os=" + "android";
        url += "&api=" + TorbebexUtils.apiVersion;

        try {
            url += ("&os_version=" + Build.VERSION.RELEASE);
            url += ("&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (Exception e) {
        }

        // A random double is added on each request, so repeated refresh URLs differ.
        double rand = Math.random() * 100000000;
        url += "&rand=" + rand;
        url += "&uid=" + TorbebexUtils.nvl(userId,"");
        url += "&connect_type=" + TorbebexUtils.getConntectType(mContext);
        url += "&package_name=" + adParams.get("packageName");
        url += "&version_code=" + adParams.get("versionCode");
        url += "&version_name=" + adParams.get("versionName");

        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(SOCKET_TIMEOUT);
            conn.setRequestProperty("User-Agent", userAgent);
            int response = conn.getResponseCode();
            if (response != HttpURLConnection.HTTP_OK) {
                updateHandler.post(new Runnable() {
                    public void run() {
                        notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
                    }
                });
            } else {
                // Lines are joined without their line breaks, so the HTML reaches the WebView as
                // one line.
                StringBuilder sBuffer = new StringBuilder();
                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;

                while ((line = rd.readLine()) != null) {
                    sBuffer.append(line);
                }
                rd.close();

                requestData = sBuffer.toString();

                // StringBuilder.toString never returns null, so every 200 response posts a load.
                if (requestData != null) {
                    updateHandler.post(new Runnable() {
                        public void run() {
                            try {
                                // A view loaded before it is attached (as MoPub does) makes its
                                // WebView now.
                                if (mWebView == null) initialize();
                                // The base URL gives relative links in the HTML an origin to
                                // resolve against. notifyAdLoaded fires right after this call
                                // returns, not when the page finishes rendering.
                                mWebView.loadDataWithBaseURL("http://ad.adserver.example", requestData, "text/html", "utf-8", null);
                                notifyAdLoaded();
                            } catch (Exception e) {
                                notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            updateHandler.post(new Runnable() {
                public void run() {
                    notifyAdFailed(TorbebexAdError.AD_DOWNLOAD_ERROR_HTTPFAILED, "AD_DOWNLOAD_ERROR_HTTPFAILED");
                }
            });
        }
    }

    /**
     * pause and resume hold and restart the same refresh loop that visibility changes control.
     */
    public void pause() {
        if (adContoller != null) {
            adContoller.viewAd(false);
        }
    }

    public void resume() {
        if (adContoller != null) {
            adContoller.viewAd(true);
        }
    }
    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }
    public void setOnAdClickedListener(OnAdClickedListener listener) {
        adClickedListener = listener;
    }
    public void setOnAdClosedListener(OnAdClosedListener listener) {
        adClosedListener = listener;
    }
    public void setOnAdFailedListener(OnAdFailedListener listener) {
        adFailedListener = listener;
    }
    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
        adLoadListener = listener;
    }
    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }
    public void setRefreshInterval(int interval) {
        // Clamps the interval to 20..120 seconds. For example, 5 becomes 20, 300 becomes 120 and
        // 60 stays 60.
        if (interval < 20) {
            interval = 20;
        } else if (interval > 120) {
            interval = 120;
        }

        refreshInterval = interval;
    }
    public void setStyle(String style) {
        this.style = style;
    }
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
        // With no WebView yet, only the flag is stored, and createWebView applies it later.
        if (mWebView == null)
            return;

        if (useCache) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebView.clearCache(true);
            mWebView.setDrawingCacheEnabled(true);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.clearCache(true);
            mWebView.setDrawingCacheEnabled(false);
        }
    }
    public void setUseClose(boolean useClose) {
        this.useClose = useClose;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    /**
     * Runs on the bridge's handler when the page calls setClose. The thread is stopped and the
     * controller is cleared before setVisibility(GONE), so that call does not reach a controller.
     * The close listener fires before the WebView is removed and destroyed.
     */
    public void viewClose() {
        if (adContoller == null)
            return;

        try {
            if (adContoller != null) {
                adContoller.closeAd();
                adContoller = null;
            }

            this.setVisibility(View.GONE);

            notifyAdClosed();
            this.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnAdClickedListener {
        public void OnAdClicked();
    }
    public interface OnAdClosedListener {
        public void OnAdClosed();
    }
    /**
     * Receives the error code and the text passed to notifyAdFailed. It is called on
     * updateHandler's thread, or on the UI thread for WebView errors.
     */
    public interface OnAdFailedListener {
        public void OnAdFailed(TorbebexAdError code, String description);
    }
    public interface OnAdLoadedListener {
        public void OnAdLoaded();
    }
}
