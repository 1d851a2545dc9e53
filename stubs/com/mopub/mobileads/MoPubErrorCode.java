// Stand-in for the MoPub SDK's MoPubErrorCode (the MoPub SDK is not served here): the error codes
// the adapters report.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    SERVER_ERROR("Unable to connect to MoPub adserver."),
    INTERNAL_ERROR("Unable to serve ad due to invalid internal state."),
    CANCELLED("Ad request was cancelled."),
    NO_CONNECTION("No internet connection detected."),
    ADAPTER_CONFIGURATION_ERROR("Adapter configuration error."),
    NETWORK_TIMEOUT("Third-party network failed to respond in a timely manner."),
    NETWORK_NO_FILL("Third-party network failed to provide an ad."),
    NETWORK_INVALID_STATE("Third-party network failed due to invalid internal state."),
    UNSPECIFIED("Unspecified error.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
