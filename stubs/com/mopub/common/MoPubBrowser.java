// Stand-in for the MoPub SDK's in-app browser (not served here): a back button over a WebView `a`.
package com.mopub.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.BrowserBackClickListener;

/**
 * Loads nothing into the WebView, unlike MoPub's browser, which opens the URL its intent carries.
 */
public class MoPubBrowser extends Activity {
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
        root.addView(backButton);
        root.addView(a, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
