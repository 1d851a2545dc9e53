// Stand-in for Volley's HttpStack (MoPub's copy of Volley is not served here): what performs a
// request's HTTP exchange.
package com.mopub.volley.toolbox;

import com.mopub.volley.NetworkResponse;
import com.mopub.volley.Request;

import java.io.IOException;

public interface HttpStack {
    NetworkResponse performRequest(Request<?> request) throws IOException;
}
