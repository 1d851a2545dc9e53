// Stand-in for the MoPub SDK's MoPubInterstitial (the MoPub SDK is not served here): only what the
// app calls. No interstitial is loaded through it here, so destroy has nothing to release.
package com.mopub.mobileads;

public class MoPubInterstitial {
    public void destroy() {
    }
}
