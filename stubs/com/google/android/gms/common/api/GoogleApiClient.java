// Stand-in for Play services' GoogleApiClient (not served here): the client an API call is made on.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
