package com.google.ads.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.lorvito.hotplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobWVInterstitialTest {
    static final String URL = "http://ads.test/a/page.html";
    final List<String> calls = new ArrayList<>();
    // The Mobile Ads SDK's side: records each listener call with its error code
    final CustomEventAdapter.c listener = new CustomEventAdapter.c(new CustomEventAdapter(), (MediationInterstitialListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{MediationInterstitialListener.class}, (p, m, a) -> {
                calls.add(m.getName() + (a.length > 1 ? a[1] : ""));
                return null;
            }));
    AdmobWVInterstitial ad = new AdmobWVInterstitial();
    Activity activity;
    FrameLayout content;

    @Before
    public void setUp() {
        RoboWebSettings.setDefaultUserAgentOverride("Mozilla/5.0 (Linux; Android 15; Pixel; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/120.0 Mobile Safari/537.36");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(content = new FrameLayout(activity));
    }

    @After
    public void tearDown() {
        RoboWebSettings.setDefaultUserAgentOverride(null);
    }

    WebView request(String parameter) {
        AdmobWVInterstitial.lastRequestTime = 0;
        ad.requestInterstitialAd(activity, listener, parameter, null, null);
        return ad.webView;
    }

    WebViewClient client() {
        return shadowOf(ad.webView).getWebViewClient();
    }

    // The page finishes and its script hands back the page's HTML, as the WebView does
    void finish(int htmlLength) {
        client().onPageFinished(ad.webView, URL);
        shadowOf(ad.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("x".repeat(htmlLength));
    }

    WebView shown(String parameter) {
        request(parameter);
        finish(500);
        ad.showInterstitial();
        return ad.webView;
    }

    static WebResourceRequest req(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse(url));
    }

    @Test
    public void requestLoadsPageHtmlOrIframeWithCleanedUserAgent() {
        WebView web = request(URL + ",250");
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals("http://ads.test/a/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        assertEquals("Mozilla/5.0 (Linux; Android 15; Pixel) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36", web.getSettings().getUserAgentString());
        assertEquals((int) (250 * activity.getResources().getDisplayMetrics().density), web.getLayoutParams().height);
        assertEquals("<b>ad</b>", shadowOf(request("<b>ad</b>,50,html")).getLastLoadDataWithBaseURL().data);
        web = request("http://ads.test/f,90,iframe,1");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<iframe src=\"http://ads.test/f\" width=\"100%\" height=90 "));
        assertEquals("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36", web.getSettings().getUserAgentString());
        assertEquals(List.of(), calls);
    }

    @Test
    public void emptyParameterOrSecondRequestWithinASecondFails() {
        request("");
        WebView first = request(URL);
        ad.requestInterstitialAd(activity, listener, URL, null, null);
        assertSame(first, ad.webView);
        assertEquals(List.of("onAdFailedToLoad3", "onAdFailedToLoad3"), calls);
    }

    @Test
    public void longPageReportsLoadOnceShortPageFails() {
        request(URL);
        finish(199);
        finish(200);
        finish(800);
        assertEquals(List.of("onAdFailedToLoad0", "onAdLoaded"), calls);
    }

    @Test
    public void httpErrorOnAdUrlOrWvxerrorFailsOnce() {
        request(URL);
        client().onReceivedHttpError(ad.webView, req("http://ads.test/a/other.js"), new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
        client().onReceivedHttpError(ad.webView, req(URL), new WebResourceResponse("text/html", "UTF-8", 500, "Error", null, null));
        client().onReceivedHttpError(ad.webView, req(URL), new WebResourceResponse("text/html", "UTF-8", 503, "Error", null, null));
        finish(500);
        ad = new AdmobWVInterstitial();
        request(URL);
        assertTrue(client().shouldOverrideUrlLoading(ad.webView, "wvxerror://wvxerror/"));
        finish(500);
        assertEquals(List.of("onAdFailedToLoad3", "onAdFailedToLoad3"), calls);
    }

    @Test
    public void showPutsTheAdOverTheActivityAndCloseButtonCloses() {
        request(URL);
        ad.showInterstitial();
        assertEquals(0, content.getChildCount());
        finish(500);
        WebView web = ad.webView;
        ad.showInterstitial();
        assertSame(content.getChildAt(0).findViewById(R.id.adImage), web.getParent());
        content.getChildAt(0).findViewById(R.id.close).performClick();
        assertEquals(0, content.getChildCount());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals(List.of("onAdFailedToLoad0", "onAdLoaded", "onAdOpened", "onAdClosed"), calls);
    }

    @Test
    public void linkOrMatchingResourceAfterTouchOpensBrowserOnceAndCloses() {
        WebView web = shown(URL);
        WebViewClient client = client();
        assertFalse(client.shouldOverrideUrlLoading(web, "http://ads.test/land"));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://ads.test/land"));
        assertEquals("http://ads.test/land", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, content.getChildCount());
        client.shouldOverrideUrlLoading(web, "http://ads.test/land2");
        assertEquals(List.of("onAdLoaded", "onAdOpened", "onAdClicked", "onAdLeftApplication", "onAdClosed"), calls);

        ad = new AdmobWVInterstitial();
        web = shown(URL + ",250,,0,.*/click\\?.*");
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, null));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        client = client();
        client.onLoadResource(web, "http://ads.test/a/pic.png");
        assertEquals(1, content.getChildCount());
        client.onLoadResource(web, "http://ads.test/click?id=7");
        assertEquals("http://ads.test/click?id=7", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, content.getChildCount());
        assertEquals(calls.subList(0, 5), calls.subList(5, 10));
    }

    @Test
    public void onDestroyRemovesAndDestroysTheAd() {
        WebView web = shown(URL);
        ad.onDestroy();
        assertEquals(0, content.getChildCount());
        assertNull(ad.webView);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
