// Part of the AdPie stand-in (the AdPie SDK is not served here): the placeholder "video", a solid
// colour marked "AD" put in the given container, that reports started on the main thread and
// completed LENGTH_MS later.
package com.gomfactory.adpie.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gomfactory.adpie.sdk.videoads.VideoAdPlaybackListener;

final class PlaceholderVideo {
    static final long LENGTH_MS = 15000;
    private final Handler main = new Handler(Looper.getMainLooper());

    void play(ViewGroup container, final VideoAdPlaybackListener listener, View.OnClickListener click) {
        View video = AdPieSDK.placeholder(container.getContext());
        video.setOnClickListener(click);
        container.removeAllViews();
        container.addView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener == null) return;
        main.post(new Runnable() {
            public void run() {
                listener.onVideoAdStarted();
            }
        });
        main.postDelayed(new Runnable() {
            public void run() {
                listener.onVideoAdCompleted();
            }
        }, LENGTH_MS);
    }

    void stop() {
        main.removeCallbacksAndMessages(null);
    }
}
