// Stand-in for Volley's JsonObjectRequest (MoPub's copy of Volley is not served here): GET the URL
// and parse the answer as a JSON object (UTF-8). The adapters send no JSON body (null), so none is sent.
package com.mopub.volley.toolbox;

import com.mopub.volley.NetworkResponse;
import com.mopub.volley.Request;
import com.mopub.volley.Response;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class JsonObjectRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;

    public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.listener = listener;
    }

    @Override
    protected JSONObject parseNetworkResponse(NetworkResponse response) throws Exception {
        return new JSONObject(new String(response.data, StandardCharsets.UTF_8));
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) listener.onResponse(response);
    }
}
