// Stand-in for Volley's Request (MoPub's copy of Volley is not served here): a URL, how to parse the
// answer's body and whom to tell.
package com.mopub.volley;

public abstract class Request<T> {
    private final String url;
    private final Response.ErrorListener errorListener;

    public Request(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    /** Runs on the worker thread; a throw is delivered as a VolleyError. */
    protected abstract T parseNetworkResponse(NetworkResponse response) throws Exception;

    /** Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) errorListener.onErrorResponse(error);
    }
}
