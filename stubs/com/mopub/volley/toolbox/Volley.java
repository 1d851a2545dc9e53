// Stand-in for Volley's toolbox.Volley (MoPub's copy of Volley is not served here): makes a request
// queue over the given HTTP stack, or over HttpURLConnection when none is given.
package com.mopub.volley.toolbox;

import android.content.Context;

import com.mopub.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        return new RequestQueue(stack != null ? stack : new HurlStack());
    }
}
