// Stand-in for the MoPub SDK's Networking (not served here): the app-wide image loader over one
// Volley request queue.
package com.mopub.network;

import android.content.Context;

import com.mopub.volley.toolbox.ImageLoader;
import com.mopub.volley.toolbox.Volley;

public class Networking {
    private static ImageLoader imageLoader;

    public static synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) imageLoader = new ImageLoader(Volley.newRequestQueue(context, null));
        return imageLoader;
    }
}
