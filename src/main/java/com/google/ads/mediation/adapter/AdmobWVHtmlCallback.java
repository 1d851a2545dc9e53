package com.google.ads.mediation.adapter;

import android.webkit.ValueCallback;

public class AdmobWVHtmlCallback implements ValueCallback<String> {
    public final AdmobWVWebViewClient client;

    public AdmobWVHtmlCallback(AdmobWVWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onReceiveValue(String html) {
        if (html == null || html.length() < 200) {
            // Really short page size, probably an error, fail
            if (client.interstitial.listener != null)
                client.interstitial.listener.onAdFailedToLoad(0);
        } else {
            AdmobWVWebViewClient.finishLoad(client);
        }
    }
}
