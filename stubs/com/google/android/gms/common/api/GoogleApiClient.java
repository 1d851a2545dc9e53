package com.google.android.gms.common.api;

/** Stand-in for Play services' GoogleApiClient (not served here): the client an API call is made on. */
public abstract class GoogleApiClient {
}
