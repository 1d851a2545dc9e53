// Stand-in for the AdPie SDK's video playback listener (the AdPie SDK is not served here).
package com.gomfactory.adpie.sdk.videoads;

public interface VideoAdPlaybackListener {
    void onVideoAdStarted();

    void onVideoAdCompleted();

    void onVideoAdStopped();

    void onVideoAdSkipped();

    void onVideoAdPaused();

    void onVideoAdError();
}
