// Stand-in for Volley's ImageLoader (MoPub's copy of Volley is not served here). get() answers at
// once (isImmediate true) with the bitmap when it is cached, else with none; then it fetches the
// URL, decodes the image, caches it and answers again (isImmediate false), or calls
// onErrorResponse when the fetch or the decoding fails. Call it on the main thread.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.mopub.volley.NetworkResponse;
import com.mopub.volley.Request;
import com.mopub.volley.RequestQueue;
import com.mopub.volley.Response;

import java.io.IOException;

public class ImageLoader {

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {
        Bitmap bitmap;

        ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final RequestQueue queue;
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public ImageLoader(RequestQueue queue) {
        this.queue = queue;
    }

    public ImageContainer get(final String requestUrl, final ImageListener listener) {
        Bitmap cached = cache.get(requestUrl);
        final ImageContainer container = new ImageContainer(cached);
        listener.onResponse(container, true);
        if (cached != null) return container;
        queue.add(new Request<Bitmap>(requestUrl, listener) {
            @Override
            protected Bitmap parseNetworkResponse(NetworkResponse response) throws Exception {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                if (bitmap == null) throw new IOException("not an image: " + requestUrl);
                return bitmap;
            }

            @Override
            protected void deliverResponse(Bitmap bitmap) {
                cache.put(requestUrl, bitmap);
                container.bitmap = bitmap;
                listener.onResponse(container, false);
            }
        });
        return container;
    }
}
