// Stand-in for Volley's VolleyError (MoPub's copy of Volley is not served here): a failed request.
// networkResponse holds the server's answer when one came (an HTTP error status); it is null when
// none came (no connection, timeout) or the answer could not be parsed.
package com.mopub.volley;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
