// Stand-in for the IGAW SSP SDK's banner sizes (the SDK is not served here).
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50(0, 320, 50),
    BANNER_320x100(1, 320, 100),
    BANNER_300x250(2, 300, 250);

    private final int value;
    public final int width;
    public final int height;

    AdSize(int value, int width, int height) {
        this.value = value;
        this.width = width;
        this.height = height;
    }

    public int getValue() {
        return value;
    }
}
