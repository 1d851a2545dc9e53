// Stand-in for Google's IMA ad error (the IMA SDK is not served here): a message.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
