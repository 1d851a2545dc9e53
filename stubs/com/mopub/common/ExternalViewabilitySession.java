// Stand-in for the MoPub SDK's viewability session (the viewability vendors are not served here):
// a session that is told the video's events.
package com.mopub.common;

public interface ExternalViewabilitySession {
    enum VideoEvent {
        AD_COMPLETE
    }

    void recordVideoEvent(VideoEvent event, int playheadMillis);
}
