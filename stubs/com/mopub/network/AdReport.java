// Stand-in for the MoPub SDK's AdReport (not served here): what MoPub tells an adapter about the ad
// it asked for, passed in the local extras under "mopub-intent-ad-report". Its text lists the
// fields as "name : value" lines.
package com.mopub.network;

public class AdReport {
    private final String adUnitId;

    public AdReport(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "ad_unit_id : " + adUnitId + "\n";
    }
}
