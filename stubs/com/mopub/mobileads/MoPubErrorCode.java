// Stand-in for the MoPub SDK's MoPubErrorCode (the MoPub SDK is not served here): the error codes
// the adapters report.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    SERVER_ERROR,
    INTERNAL_ERROR,
    CANCELLED,
    NO_CONNECTION,
    ADAPTER_CONFIGURATION_ERROR,
    NETWORK_TIMEOUT,
    NETWORK_NO_FILL,
    NETWORK_INVALID_STATE,
    UNSPECIFIED
}
