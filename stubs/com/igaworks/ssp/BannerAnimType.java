// Stand-in for the IGAW SSP SDK's banner animation types (the SDK is not served here).
package com.igaworks.ssp;

public enum BannerAnimType {
    NONE, FADE_IN, SLIDE_LEFT, SLIDE_RIGHT, TOP_SLIDE, BOTTOM_SLIDE, CIRCLE;

    public int getValue() {
        return ordinal();
    }
}
