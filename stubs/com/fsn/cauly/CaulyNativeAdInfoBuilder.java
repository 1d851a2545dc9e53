// Stand-in for the Cauly SDK's native ad settings builder (the Cauly SDK is not served here).
package com.fsn.cauly;

import java.util.HashMap;
import java.util.Map;

public class CaulyNativeAdInfoBuilder {
    private final String appCode;
    private final Map<String, Object> options = new HashMap<>();

    public CaulyNativeAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyNativeAdInfoBuilder iconImageID(int id) {
        options.put("iconImageID", id);
        return this;
    }

    public CaulyNativeAdInfoBuilder mainImageID(int id) {
        options.put("mainImageID", id);
        return this;
    }

    /** "WIDTHxHEIGHT": the size of the ad image. */
    public CaulyNativeAdInfoBuilder adRatio(String ratio) {
        options.put("adRatio", ratio);
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode, options);
    }
}
