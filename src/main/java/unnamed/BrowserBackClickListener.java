/*
 * Click handler for a browser back control: it moves the browser's view back one page only when it
 * has history; otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import com.mopub.common.MoPubBrowser;

public class BrowserBackClickListener implements View.OnClickListener {
    public final MoPubBrowser browser;

    public BrowserBackClickListener(MoPubBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        if (browser.a.canGoBack()) {
            browser.a.goBack();
        }
    }
}
