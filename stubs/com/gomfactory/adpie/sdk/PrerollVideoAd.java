// Stand-in for the AdPie SDK's preroll video ad (the AdPie SDK and its ad server are not served
// here). load() answers on the main thread: with the SDK initialized and a slot id onAdLoaded,
// otherwise onAdFailedToLoad. show() plays the placeholder video in the given VideoAdView (started,
// then completed after PlaceholderVideo.LENGTH_MS); a tap on it answers onAdClicked. No network.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gomfactory.adpie.sdk.videoads.VideoAdPlaybackListener;
import com.gomfactory.adpie.sdk.videoads.VideoAdView;

public class PrerollVideoAd {

    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int error);

        void onAdClicked();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PlaceholderVideo video = new PlaceholderVideo();
    private final String slotId;
    private final VideoAdView view;
    private AdListener listener;
    private VideoAdPlaybackListener playbackListener;
    private boolean loaded;

    public PrerollVideoAd(Context context, String slotId, VideoAdView view) {
        this.slotId = slotId;
        this.view = view;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setVideoAdPlaybackListener(VideoAdPlaybackListener listener) {
        playbackListener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            public void run() {
                loaded = AdPieSDK.canServe(slotId);
                if (listener == null) return;
                if (loaded) listener.onAdLoaded();
                else listener.onAdFailedToLoad(AdPieSDK.ERROR_NO_AD);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        video.play(view, playbackListener, new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        video.stop();
        view.removeAllViews();
        listener = null;
        playbackListener = null;
    }
}
