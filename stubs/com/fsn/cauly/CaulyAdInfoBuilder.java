// Stand-in for the Cauly SDK's banner settings builder (the Cauly SDK is not served here).
package com.fsn.cauly;

import java.util.HashMap;
import java.util.Map;

public class CaulyAdInfoBuilder {
    private final String appCode;
    private final Map<String, Object> options = new HashMap<>();

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfoBuilder effect(String effect) {
        options.put("effect", effect);
        return this;
    }

    public CaulyAdInfoBuilder enableDefaultBannerAd(boolean enable) {
        options.put("enableDefaultBannerAd", enable);
        return this;
    }

    /** "Fixed_50" keeps the banner 50 dp high; otherwise it wraps its content. */
    public CaulyAdInfoBuilder bannerHeight(String height) {
        options.put("bannerHeight", height);
        return this;
    }

    public CaulyAdInfoBuilder dynamicReloadInterval(boolean dynamic) {
        options.put("dynamicReloadInterval", dynamic);
        return this;
    }

    public CaulyAdInfoBuilder reloadInterval(int seconds) {
        options.put("reloadInterval", seconds);
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode, options);
    }
}
