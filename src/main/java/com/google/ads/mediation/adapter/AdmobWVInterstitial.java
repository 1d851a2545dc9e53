package com.google.ads.mediation.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvito.hotplayer.R;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.HashMap;
import java.util.List;

public class AdmobWVInterstitial implements CustomEventInterstitial {
    public CustomEventInterstitialListener listener;
    public boolean adClicked = false;
    public boolean ready = false;
    public boolean userTouched = false;

    public WebView webView;
    public Context context;
    public static long lastRequestTime;
    public String urlPattern = null;
    public RelativeLayout adLayout = null;

    public AdmobWVInterstitial() {
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle mediationExtras) {
        this.listener = listener;
        this.context = context;

        try {
            // Minimum 1 second between ad requests
            long now = System.currentTimeMillis();
            if (now - lastRequestTime < 1000) {
                if (this.listener != null)
                    this.listener.onAdFailedToLoad(3);
                return;
            }
            lastRequestTime = now;

            HashMap<String,String> headers = new HashMap<>();

            String type = "";
            String url = null;
            String pageUrl = null;
            String html = null;
            String iframe = null;
            String height = "50";
            boolean rotating = false;
            if (serverParameter.isEmpty()) {
                if (this.listener != null)
                    this.listener.onAdFailedToLoad(3);
                return;
            }
            String[] params = serverParameter.split(",");
            url = params[0];
            if (params.length > 1)
                height = params[1];
            if (params.length > 2)
                type = params[2];
            if (params.length > 3)
                rotating = params[3].equals("1");
            if (params.length > 4)
                urlPattern = params[4];

            // "html" loads the parameter as markup, "iframe" wraps it in a frame, anything else loads it as a page
            switch (type) {
                case "html":
                    html = url;
                    url = null;
                    break;

                case "iframe":
                    iframe = url;
                    break;

                default:
                    pageUrl = url;
                    break;
            }

            webView = new WebView(context);
            WebSettings viewSettings = webView.getSettings();
            //noinspection SetJavaScriptEnabled
            viewSettings.setJavaScriptEnabled(true);
            viewSettings.setDomStorageEnabled(true);
            viewSettings.setSupportMultipleWindows(true);

            // Strip the WebView markers from the user agent; optionally pose as a desktop browser
            String userAgent = viewSettings.getUserAgentString();
            if (rotating)
                userAgent = userAgent.replaceAll("\\([^)]+; wv\\) ", "(Windows NT 10.0; Win64; x64) ").replaceAll("\\)\\s*Version/[0-9.]+ ", ") ").replaceAll(" Mobile ", " ");
            else
                userAgent = userAgent.replaceAll("; wv\\) ", ") ").replaceAll("\\)\\s*Version/[0-9.]+ ", ") ");
            viewSettings.setUserAgentString(userAgent);

            headers.put("X-Requested-With", "");
            if (url != null)
                headers.put("Referer", url.replaceAll("/[^/]+$", "/"));

            try {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
            } catch (Exception ignored) {}

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onCreateWindow(final WebView clientView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                    WebView newWebView = new WebView(clientView.getContext());
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();

                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {
                                if (view == null || url == null || !ready || !userTouched)
                                    return false;

                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));

                                String pkg = findBrowserPackage(url, context);
                                if (!pkg.isEmpty())
                                    intent.setPackage(pkg);

                                final PendingIntent pIntent = PendingIntent.getActivity(context, 1503, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                pIntent.send();
                                handleClick(AdmobWVInterstitial.this);
                            } catch (Exception ignored) {
                            }
                            return true;
                        }

                        @Override
                        @TargetApi(Build.VERSION_CODES.N)
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            return shouldOverrideUrlLoading(view, request.getUrl().toString());
                        }
                    });

                    return true;
                }
            });

            webView.setWebViewClient(new AdmobWVWebViewClient(this, context, url));

            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int) ((Integer.parseInt(height) * Resources.getSystem().getDisplayMetrics().density));
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((Integer.parseInt(height) * Resources.getSystem().getDisplayMetrics().density)));
            }
            webView.setLayoutParams(layoutParams);
            webView.setBackgroundColor(Color.TRANSPARENT);

            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (ready && motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        userTouched = true;
                    }
                    return false;
                }
            });

            if (pageUrl != null) {
                webView.loadUrl(pageUrl, headers);
            } else if (iframe != null) {
                html = "<html><body style=\"margin:0\"><iframe src=\"" + iframe + "\" width=\"100%\" height=" + height + " style=\"border:none;overflow:hidden\" scrolling=no frameborder=0 allowTransparency=\"true\" allow=\"encrypted-media\" sandbox=\"allow-forms allow-scripts allow-popups allow-same-origin allow-top-navigation-by-user-activation\"></iframe></body></html>";
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            } else if (html != null) {
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        } catch (Exception e) {
            if (this.listener != null)
                this.listener.onAdFailedToLoad(0);
        }
    }

    @Override
    public void showInterstitial() {
        if (!ready) {
            if (this.listener != null)
                this.listener.onAdFailedToLoad(0);
            return;
        }

        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(layoutInflater == null) {
            if (this.listener != null)
                this.listener.onAdFailedToLoad(0);
            return;
        }

        adLayout = (RelativeLayout) layoutInflater.inflate(R.layout.inter_ad_native_layout, null);

        final Activity activity = (Activity) context;
        ViewGroup root = activity.findViewById(android.R.id.content);
        ViewGroup rview = (ViewGroup) root.getChildAt(0);

        LinearLayout adImage = adLayout.findViewById(R.id.adImage);
        adImage.addView(webView);

        ImageView close = adLayout.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        rview.addView(adLayout);

        if (this.listener != null)
            this.listener.onAdOpened();
    }

    public final void closeAd() {
        if (webView != null) {
            webView.stopLoading();
            removeFromParent(webView);
            webView.destroy();
            webView = null;
        }

        if (adLayout != null) {
            removeFromParent(adLayout);
            adLayout = null;
        }

        this.listener.onAdClosed();
    }

    public final void removeFromParent(View view) {
        if (view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup))
            return;

        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
    }

    public final String findBrowserPackage(String url, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();

            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setData(Uri.parse(url));

            List<ResolveInfo> activities = packageManager.queryIntentActivities(i, 0);
            for (ResolveInfo ri : activities) {
                if (ri != null && ri.activityInfo.applicationInfo.packageName != null && !ri.activityInfo.applicationInfo.packageName.isEmpty() && ri.activityInfo.applicationInfo.packageName.contains(".")) {
                    return ri.activityInfo.applicationInfo.packageName;
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static void handleClick(AdmobWVInterstitial interstitial) {
        if (!interstitial.adClicked) {
            if (interstitial.listener != null) {
                interstitial.listener.onAdClicked();
                interstitial.listener.onAdLeftApplication();
            }
            interstitial.adClicked = true;
            interstitial.closeAd();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.stopLoading();
                removeFromParent(webView);
                webView.onPause();
                webView.destroy();
                webView = null;
            }

            if (adLayout != null) {
                removeFromParent(adLayout);
                adLayout = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        // Nothing to do
    }

    @Override
    public void onResume() {
        // Nothing to do
    }
}
