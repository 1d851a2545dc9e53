// Stand-in for Google's IMA ad event (the IMA SDK is not served here): the types the stand-in
// player fires.
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    public enum AdEventType { LOADED, STARTED, TAPPED, COMPLETED }

    public interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    private final AdEventType type;

    public AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }
}
