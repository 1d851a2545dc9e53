package com.mopub.mobileads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.mopub.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MopubAplusAPIBannerAdapter extends CustomEventBanner {

    public CustomEventBannerListener mBannerListener;


    public static long last_banner_request = 0;

    public static RequestQueue requestQueue = null;

    @Override
    public void loadBanner(final Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.mBannerListener = customEventBannerListener;

        try {
            long current_banner_request = System.currentTimeMillis();
            long delta = current_banner_request - last_banner_request;
            if (delta < 1000) {
                if (mBannerListener != null) mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                return;
            }

            last_banner_request = current_banner_request ;

            if ( serverExtras.containsKey("p") && serverExtras.containsKey("m") && serverExtras.containsKey("s")) {

                final String p = serverExtras.get("p");
                final String m = serverExtras.get("m");
                final String s = serverExtras.get("s");
                final Map headers = new HashMap<String, String>();  // Create a Map to hold the headers
                final WebView view = new WebView(context);

                headers.put("X-Requested-With", "");

                view.getSettings().setJavaScriptEnabled(true);
                view.getSettings().setSupportMultipleWindows(true);
                view.getSettings().setDomStorageEnabled(true);
                view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

                String browserAgent =  view.getSettings().getUserAgentString();
                browserAgent = browserAgent.replaceAll("; wv\\) ", ") ");
                browserAgent = browserAgent.replaceAll("\\)\\s*Version/[0-9.]+ ", ") ");
                view.getSettings().setUserAgentString(browserAgent);


                view.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url != null) {
                            try {
                                if (MopubAplusAPIBannerAdapter.this.mBannerListener != null)
                                    MopubAplusAPIBannerAdapter.this.mBannerListener.onBannerClicked();

                                PendingIntent pi = PendingIntent.getActivity(
                                        context, 503,
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE),
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                pi.send();
                                return true;
                            } catch (Exception e) { }
                        }
                        view.loadUrl(url, headers);
                        return true;
                    }
                });

                view.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture, final Message resultMsg) {
                        try {
                            final WebView newWebView = new WebView(context);
                            view.addView(newWebView);
                            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                            transport.setWebView(newWebView);
                            resultMsg.sendToTarget();
                            newWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    try {

                                        if (MopubAplusAPIBannerAdapter.this.mBannerListener != null)
                                            MopubAplusAPIBannerAdapter.this.mBannerListener.onBannerClicked();

                                        PendingIntent pi = PendingIntent.getActivity(
                                                context, 503,
                                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE),
                                                PendingIntent.FLAG_UPDATE_CURRENT);

                                        pi.send();
                                    } catch (Exception e) {
                                    }
                                    return true;
                                }
                            });
                            return true;
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

                String url = "https://mtag.mman.kr/get_ad.mezzo/?e_version=2&a_publisher=" + p + "&a_media=" + m + "&a_section=" + s + "&i_response_format=json&d_used_type=api";

                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext(), null);
                requestQueue.add(new JsonObjectRequest(
                        url, null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(final JSONObject object) {
                                try {
                                    JSONObject jAdsInfo = object.getJSONObject("adsinfo");
                                    if ( jAdsInfo != null ){
                                        JSONArray jAds = jAdsInfo.getJSONArray("ad");
                                        if ( jAds != null && jAds.get(0) != null) {
                                            JSONObject jAd = (JSONObject) jAds.get(0);
                                            String html = jAd.getString("html");
                                            if (html != null) {
                                                view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                                if (MopubAplusAPIBannerAdapter.this.mBannerListener != null) {
                                                    try {
                                                        MopubAplusAPIBannerAdapter.this.mBannerListener.onBannerLoaded(view);
                                                    } catch (Exception e) {
                                                        MopubAplusAPIBannerAdapter.this.mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                                                    }
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                } catch (final JSONException e) {
                                }
                                if (MopubAplusAPIBannerAdapter.this.mBannerListener != null)
                                    MopubAplusAPIBannerAdapter.this.mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if ( MopubAplusAPIBannerAdapter.this.mBannerListener != null ) {
                            MopubAplusAPIBannerAdapter.this.mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                        }
                    }
                }));
            }
            else if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }

        } catch ( Exception e ) {
            if ( this.mBannerListener != null ) {
                this.mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }


    @Override
    public void onInvalidate() {

    }
}
