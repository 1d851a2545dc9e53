// Stand-in for Volley's RequestQueue (MoPub's copy of Volley is not served here): each added request
// is fetched through the HTTP stack on a worker thread and parsed there; the result or the error is
// delivered on the main thread. A status outside 2xx is an error carrying the answer.
package com.mopub.volley;

import android.os.Handler;
import android.os.Looper;

import com.mopub.volley.toolbox.HttpStack;

public class RequestQueue {
    private final HttpStack stack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(HttpStack stack) {
        this.stack = stack;
    }

    public <T> Request<T> add(final Request<T> request) {
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    NetworkResponse response = stack.performRequest(request);
                    if (response.statusCode < 200 || response.statusCode > 299) {
                        postError(request, new VolleyError(response));
                        return;
                    }
                    final T result = request.parseNetworkResponse(response);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            request.deliverResponse(result);
                        }
                    });
                } catch (Exception e) {
                    postError(request, new VolleyError(e));
                }
            }
        }, "volley-" + request.getUrl());
        worker.setDaemon(true);
        worker.start();
        return request;
    }

    private void postError(final Request<?> request, final VolleyError error) {
        mainHandler.post(new Runnable() {
            public void run() {
                request.deliverError(error);
            }
        });
    }
}
