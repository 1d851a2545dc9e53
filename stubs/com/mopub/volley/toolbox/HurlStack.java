// Stand-in for Volley's HurlStack (MoPub's copy of Volley is not served here): a GET of the request's
// URL over URLConnection, so the JVM's proxy settings apply. An http(s) answer carries its status;
// any other URL the platform opens (such as file:) answers 200 with its content.
package com.mopub.volley.toolbox;

import com.mopub.volley.NetworkResponse;
import com.mopub.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HurlStack implements HttpStack {
    /** Volley's default socket timeout. */
    static final int TIMEOUT_MS = 2500;

    public NetworkResponse performRequest(Request<?> request) throws IOException {
        URLConnection connection = new URL(request.getUrl()).openConnection();
        HttpURLConnection http = connection instanceof HttpURLConnection ? (HttpURLConnection) connection : null;
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = http != null ? http.getResponseCode() : 200;
            InputStream in = status >= 400 ? http.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) data.write(buffer, 0, n);
                in.close();
            }
            return new NetworkResponse(status, data.toByteArray());
        } finally {
            if (http != null) http.disconnect();
        }
    }
}
