// Stand-in for Volley's NetworkResponse (MoPub's copy of Volley is not served here): the status and
// body of an HTTP answer.
package com.mopub.volley;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
