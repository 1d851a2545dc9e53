/*
 * Tests the A+ API banner and interstitial adapters against a MezzoApiServer started before each
 * test and stopped after it. A banner load made right after another is refused with NO_FILL while
 * the first one's answered HTML becomes a WebView banner; a missing section is a configuration
 * error and an empty one no fill. The interstitial lays its view over the activity's content until
 * its close button removes it, and loads only from a 200 answer with error code 0, ad type 1 and
 * full HTML.
 */
package com.mopub.mobileads;

import static com.torbebex.ad.TorbebexTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorvito.hotplayer.R;

import kr.mman.mtag.MezzoApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

// The stand-in Mezzo server speaks TLS through the JDK, which Conscrypt as first provider breaks.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MopubAplusAPIAdapterTest extends AdapterTestBase {
    MezzoApiServer mezzo;
    final MopubAplusAPIInterstitialAdapter interstitials = new MopubAplusAPIInterstitialAdapter();

    @Before
    public void setUp() throws Exception {
        mezzo = MezzoApiServer.start();
    }

    @After
    public void tearDown() throws Exception {
        mezzo.stop();
    }

    /**
     * The answer arrives asynchronously, so this waits until the log has an entry before taking
     * it.
     */
    String loadInterstitial(String section) throws Exception {
        interstitials.loadInterstitial(activity, this, local, extras("p", "pub", "m", "media", "s", section));
        await(() -> !log.isEmpty());
        return take();
    }

    @Test
    public void theBannerQueuesItsRequestAndShowsTheAnsweredHtml() throws Exception {
        MopubAplusAPIBannerAdapter adapter = new MopubAplusAPIBannerAdapter();
        // The static request time is set 1 s back so the throttle lets this first load through.
        MopubAplusAPIBannerAdapter.last_banner_request = System.currentTimeMillis() - 1000;
        adapter.loadBanner(activity, this, local, extras("p", "pub", "m", "media", "s", "sec"));
        adapter.loadBanner(activity, this, local, extras("p", "pub", "m", "media", "s", "sec"));
        // Two outcomes are awaited: the second load's immediate refusal and the first load's
        // answer.
        await(() -> log.size() == 2);
        assertEquals("NO_FILL,loaded", take());
        // The server's HTML holds the publisher, media and section ids joined by slashes.
        assertTrue(shadowOf((WebView) banner).getLastLoadDataWithBaseURL().data.contains("pub / media / sec"));
        MopubAplusAPIBannerAdapter.last_banner_request = System.currentTimeMillis() - 1000;
        // Without s the failure comes at once, so no wait is needed.
        adapter.loadBanner(activity, this, local, extras("p", "pub", "m", "media"));
        assertEquals("ADAPTER_CONFIGURATION_ERROR", take());
        MopubAplusAPIBannerAdapter.last_banner_request = System.currentTimeMillis() - 1000;
        // An empty section reports no fill rather than a configuration error.
        adapter.loadBanner(activity, this, local, extras("p", "pub", "m", "media", "s", ""));
        await(() -> !log.isEmpty());
        assertEquals("NETWORK_NO_FILL", take());
    }

    @Test
    public void theInterstitialShowsTheAnsweredHtmlOverTheScreenAndCloses() throws Exception {
        // The interstitial attaches to the activity's content view, so a known FrameLayout is set
        // to check its parent.
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        assertEquals("loaded", loadInterstitial("sec"));
        View ad = interstitials.adItemView;
        interstitials.showInterstitial();
        assertEquals("shown", take());
        assertSame(screen, ad.getParent());
        assertTrue(shadowOf(interstitials.mWebView).getLastLoadDataWithBaseURL().data.contains("pub / media / sec"));
        ad.findViewById(R.id.close).performClick();
        assertEquals("dismissed", take());
        assertNull(ad.getParent());
    }

    @Test
    public void theInterstitialTakesOnlyAnAnswerWithAnAd() throws Exception {
        assertEquals("NETWORK_NO_FILL", loadInterstitial(""));
        final String[] answer = new String[2];
        // The default handler is replaced by one that answers with the status and body held in
        // answer, so each loop pass can set them.
        mezzo.server.removeContext(MezzoApiServer.PATH);
        mezzo.server.createContext(MezzoApiServer.PATH, exchange -> MezzoApiServer.answer(exchange, Integer.parseInt(answer[0]), answer[1]));
        String html = "<html><body>an ad</body></html>";
        // Rejected answers: ad type 4, an ad type 1 whose html is "<b>ad</b>", a body that is not
        // JSON, and status 500.
        String[][] answers = {{"200", ad("0", "4", html)}, {"200", ad("0", "1", "<b>ad</b>")}, {"200", "{ad"}, {"500", ad("0", "1", html)}};
        for (String[] a : answers) {
            System.arraycopy(a, 0, answer, 0, 2);
            // The body is the assertion message, naming the answer that did not give no fill.
            assertEquals(a[1], "NETWORK_NO_FILL", loadInterstitial("sec"));
        }
        interstitials.showInterstitial();
        // After only failed loads, showing reports no fill instead of an ad.
        assertEquals("NETWORK_NO_FILL", take());
        answer[0] = "200";
        answer[1] = ad("0", "1", html);
        assertEquals("loaded", loadInterstitial("sec"));
    }

    /**
     * Builds a body of the shape the adapter reads: adsinfo with error_code, ad_type and an ad
     * list holding html; the html is inserted without escaping, so it must not hold quotes.
     */
    static String ad(String errorCode, String adType, String html) {
        return "{\"adsinfo\":{\"error_code\":\"" + errorCode + "\",\"ad_type\":\"" + adType + "\",\"ad\":[{\"html\":\"" + html + "\"}]}}";
    }
}
