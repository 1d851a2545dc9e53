package com.google.ads.mediation.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.lorvito.hotplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;

/**
 * Plays the Mobile Ads SDK's part for the AdMob custom event: requests the interstitial with a server
 * parameter ("url,height,type,rotating,pattern"; -Dargs=..., default an HTML creative), hands the page
 * back as the WebView would (fetching a page URL), shows the ad, clicks close; prints each listener call.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobWVExample {
    @Test
    public void run() throws Exception {
        String parameter = System.getProperty("args", "<div style='background:#1565C0;color:white;height:250px'><h1>Placeholder interstitial</h1><p>An HTML creative handed in as the server parameter of the AdMob custom event and shown over the activity</p></div>,250,html");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        MediationInterstitialListener printer = (MediationInterstitialListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediationInterstitialListener.class}, (p, m, a) -> {
                    System.out.println("listener: " + m.getName() + Arrays.toString(Arrays.copyOfRange(a, 1, a.length)));
                    return null;
                });

        AdmobWVInterstitial ad = new AdmobWVInterstitial();
        System.out.println("request: " + parameter);
        ad.requestInterstitialAd(activity, new CustomEventAdapter.c(new CustomEventAdapter(), printer), parameter, null, null);
        WebView web = ad.webView;
        if (web == null)
            return;
        ShadowWebView shadow = shadowOf(web);
        System.out.println("user agent: " + web.getSettings().getUserAgentString());
        String url = shadow.getLastLoadedUrl();
        String html = url != null ? new String(new URL(url).openStream().readAllBytes(), "UTF-8") : shadow.getLastLoadDataWithBaseURL().data;
        System.out.println("page finished: " + (url != null ? url + ", " : "") + html.length() + " chars of HTML");
        shadow.getWebViewClient().onPageFinished(web, url);
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(html);

        ad.showInterstitial();
        ViewGroup layout = (ViewGroup) content.getChildAt(0);
        if (layout == null)
            return;
        System.out.println("on screen: " + layout.getClass().getSimpleName() + " holding " + ((ViewGroup) layout.findViewById(R.id.adImage)).getChildAt(0).getClass().getSimpleName());
        System.out.println("click close");
        layout.findViewById(R.id.close).performClick();
        System.out.println("views left over the activity: " + content.getChildCount());
    }
}
