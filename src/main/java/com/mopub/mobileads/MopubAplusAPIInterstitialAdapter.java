package com.mopub.mobileads;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvito.hotplayer.R;
import com.mopub.common.util.Views;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.JsonObjectRequest;
import com.mopub.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MopubAplusAPIInterstitialAdapter extends CustomEventInterstitial {


    public CustomEventInterstitialListener mInterstitialListener;

    public Context mContext;

    public RelativeLayout adItemView = null;

    public ImageView closeBtn;
    public WebView mWebView;
    public boolean isInterstitiaReady = false;
    public String html;
    public boolean changeHeader = false;
    public static RequestQueue requestQueue = null;



    @Override
    public void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        mInterstitialListener = customEventInterstitialListener;

        mContext = context;
        isInterstitiaReady = false;

        try {

            if ( serverExtras.containsKey("p") && serverExtras.containsKey("m") && serverExtras.containsKey("s")) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if ( inflater == null ) {
                    if (mInterstitialListener != null) mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    return;
                }

                final String p = serverExtras.get("p");
                final String m = serverExtras.get("m");
                final String s = serverExtras.get("s");


                adItemView = (RelativeLayout) inflater.inflate(R.layout.inter_ad_webview_layout, null);
                mWebView = (WebView) adItemView.findViewById(R.id.adWebView);
                closeBtn = (ImageView)adItemView.findViewById(R.id.close);

            final Map headers = new HashMap<String, String>();  // Create a Map to hold the headers

            if ( changeHeader ) {
            headers.put("X-Requested-With", "");
        }


            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setSupportMultipleWindows(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            String browserAgent =  mWebView.getSettings().getUserAgentString();
            browserAgent = browserAgent.replaceAll("; wv\\) ", ") ");
            browserAgent = browserAgent.replaceAll("\\)\\s*Version/[0-9.]+ ", ") ");
            mWebView.getSettings().setUserAgentString(browserAgent);


            mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    try {
                        if (mInterstitialListener != null)
                            mInterstitialListener.onInterstitialClicked();

                        PendingIntent pi = PendingIntent.getActivity(
                                mContext, 503,
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE),
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        pi.send();
                        return true;
                    } catch (Exception e) { }
                }
                if ( changeHeader ) {
                    view.loadUrl(url, headers);
                }
                return true;
            }
        });

            mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(final WebView view, boolean dialog, boolean userGesture, final Message resultMsg) {
                try {
                    final WebView newWebView = new WebView(mContext);
                    view.addView(newWebView);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(newWebView);
                    resultMsg.sendToTarget();
                    newWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            try {

                                if (mInterstitialListener != null)
                                    mInterstitialListener.onInterstitialClicked();

                                PendingIntent pi = PendingIntent.getActivity(
                                        mContext, 503,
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

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                    "https://mtag.mman.kr/get_ad.mezzo/?e_version=2&a_publisher=" + p + "&a_media=" + m + "&a_section=" + s + "&i_response_format=json&d_used_type=api", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            if ( response != null ) {
                                try {

                                    JSONObject jAdsInfo = response.getJSONObject("adsinfo");
                                    if (jAdsInfo != null) {
                                        String error_code = jAdsInfo.getString("error_code");
                                        String ad_type = jAdsInfo.getString("ad_type");
                                        if ( error_code != null && !error_code.isEmpty() && error_code.equals("0") && ad_type != null && !ad_type.equals("4") ) {


                                                JSONArray jAds = jAdsInfo.getJSONArray("ad");
                                                if (jAds != null && jAds.getJSONObject(0) != null) {
                                                    JSONObject jAd = jAds.getJSONObject(0);

                                                    html = jAd.getString("html");
                                                    if (html != null && html.length() > 20) {
                                                        if (mInterstitialListener != null) {
                                                            isInterstitiaReady = true;
                                                            mInterstitialListener.onInterstitialLoaded();
                                                            return;
                                                        }
                                                    }
                                                }
                                        }

                                    }
                                } catch (Exception e) {
                                }

                            }

                            if (mInterstitialListener != null)
                                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mInterstitialListener != null)
                        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            });

                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(mContext.getApplicationContext(), null);
                requestQueue.add(jsonObjReq );
        }
            else if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        } catch (Exception e) {
            if (mInterstitialListener != null) {
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onInvalidate() {
        try {
            if ( adItemView != null ) {
                Views.removeFromParent(adItemView);
                adItemView = null;
            }
            if ( mWebView != null ) {
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) { }
    }

    @Override
    public void showInterstitial() {
        if (isInterstitiaReady && mContext != null) {

            Activity activity = (Activity) mContext;

                ViewGroup parentView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adItemView != null) {
                            Views.removeFromParent(adItemView);
                            adItemView = null;
                        }
                        mInterstitialListener.onInterstitialDismissed();
                    }
                });


                parentView.addView(adItemView);

                mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                mInterstitialListener.onInterstitialShown();
                return;
        }

        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

}
