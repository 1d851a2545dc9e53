package com.google.ads.mediation.adapter;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.zzayu;

public class AdmobWVWebViewClient extends WebViewClient {
    public final AdmobWVInterstitial interstitial;
    public final Context context;
    public final String url;

    public AdmobWVWebViewClient(AdmobWVInterstitial interstitial, Context context, String url) {
        this.interstitial = interstitial;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        try {
            if (interstitial.ready && view.getHitTestResult() != null && view.getHitTestResult().getType() >= 0 && interstitial.userTouched) {
                if (url != null && interstitial.urlPattern != null && url.matches(interstitial.urlPattern)) {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));

                        String pkg = interstitial.findBrowserPackage(url, context);
                        if (!pkg.isEmpty())
                            intent.setPackage(pkg);

                        final PendingIntent pIntent = PendingIntent.getActivity(context, 1503, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pIntent.send();
                        AdmobWVInterstitial.handleClick(interstitial);
                    } catch (Exception ignored) {
                    }
                    view.stopLoading();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript("(function(){return document.getElementsByTagName('html')[0].innerHTML})();", new AdmobWVHtmlCallback(this));
        } else {
            notifyAdLoaded();
        }

        super.onPageFinished(view, url);
    }

    public static void finishLoad(AdmobWVWebViewClient client) {
        client.notifyAdLoaded();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (interstitial.listener != null && !interstitial.ready && failingUrl != null && url != null) {
            if (failingUrl.equals(url) || failingUrl.matches("^(wvxerror|http)://wvxerror/$")) {
                // Fire only once - setting ready keeps the other load callbacks from firing
                interstitial.ready = true;
                interstitial.listener.onAdFailedToLoad(3);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request == null || error == null)
            return;

        this.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        if (interstitial.listener != null && !interstitial.ready && errorResponse.getStatusCode() >= 400) {
            if (request.getUrl().toString().equals(url)) {
                // Fire only once - setting ready keeps the other load callbacks from firing
                interstitial.ready = true;
                interstitial.listener.onAdFailedToLoad(3);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.matches("^(wvxerror|http)://wvxerror/$")) {
            // Fire only once - setting ready keeps the other load callbacks from firing
            interstitial.ready = true;
            interstitial.listener.onAdFailedToLoad(3);
            return true;
        }

        if (view == null || url == null || !interstitial.ready || !interstitial.userTouched)
            return false;

        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            String pkg = interstitial.findBrowserPackage(url, context);
            if (!pkg.isEmpty())
                intent.setPackage(pkg);

            final PendingIntent pIntent = PendingIntent.getActivity(context, 1503, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pIntent.send();
            AdmobWVInterstitial.handleClick(interstitial);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public final void notifyAdLoaded() {
        if (!interstitial.ready && interstitial.listener != null) {
            final CustomEventAdapter.c adapterListener = (CustomEventAdapter.c) interstitial.listener;
            try {
                zzayu.zzea("Custom event adapter called onReceivedAd.");
                adapterListener.b.onAdLoaded(adapterListener.adapter);

                interstitial.ready = true;
            } catch (Exception e) {
                interstitial.listener.onAdFailedToLoad(0);
            }
        }
    }
}
