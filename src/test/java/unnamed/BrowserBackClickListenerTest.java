/*
 * Verifies that clicking the MoPubBrowser back button calls goBack only once the shadow reports
 * that the page can go back. A click on a newly set up browser records no goBack call.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import com.mopub.common.MoPubBrowser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserBackClickListenerTest {
    @Test
    public void backGoesBackOnlyWhenThePageCan() {
        MoPubBrowser browser = Robolectric.buildActivity(MoPubBrowser.class).setup().get();
        ShadowWebView web = shadowOf(browser.a);
        browser.backButton.performClick();
        assertEquals(0, web.getGoBackInvocations());
        web.setCanGoBack(true);
        browser.backButton.performClick();
        assertEquals(1, web.getGoBackInvocations());
    }
}
