// Stand-in for the IGAW SSP SDK's error codes (the SDK is not served here).
package com.igaworks.ssp;

public enum SSPErrorCode {
    INVALID_PARAMETER(1, "No placement id"),
    NO_AD(2, "No ad loaded"),
    AD_RENDERING_FAILED(3, "Ad rendering failed");

    private final int code;
    private final String message;

    SSPErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
