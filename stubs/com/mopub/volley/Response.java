// Stand-in for the Volley library as the MoPub SDK ships it (com.mopub.volley, not served here): the
// callbacks a request answers through, on the main thread.
package com.mopub.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
