// Stand-in for the MoPub SDK's viewability session manager (not served here): passes each video
// event on to every session it holds.
package com.mopub.common;

import java.util.LinkedHashSet;
import java.util.Set;

public class ExternalViewabilitySessionManager {
    public final Set<ExternalViewabilitySession> sessions = new LinkedHashSet<>();

    public void recordVideoEvent(ExternalViewabilitySession.VideoEvent event, int playheadMillis) {
        for (ExternalViewabilitySession session : sessions) {
            session.recordVideoEvent(event, playheadMillis);
        }
    }
}
