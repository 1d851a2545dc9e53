// Stand-in for Google's IMA ads request (the IMA SDK is not served here): carries a VAST response.
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {
    private String adsResponse;

    public void setAdsResponse(String adsResponse) {
        this.adsResponse = adsResponse;
    }

    public String getAdsResponse() {
        return adsResponse;
    }
}
