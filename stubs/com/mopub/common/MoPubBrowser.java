// Stand-in for the MoPub SDK's in-app browser (not served here): a back button over a WebView `a`
// that opens the URL given under DESTINATION_URL_KEY.
package com.mopub.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.BrowserBackClickListener;

public class MoPubBrowser extends Activity {
    public static final String DESTINATION_URL_KEY = "URL";
    public WebView a;
    public Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        backButton = new Button(this);
        backButton.setText("Back");
        backButton.setOnClickListener(new BrowserBackClickListener(this));
        a = new WebView(this);
        a.setWebViewClient(new WebViewClient());
        root.addView(backButton);
        root.addView(a, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        String url = getIntent().getStringExtra(DESTINATION_URL_KEY);
        if (url != null) {
            a.loadUrl(url);
        }
    }
}
