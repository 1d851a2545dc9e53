// Stand-in for Google's IMA ads manager (the IMA SDK is not served here): init fires LOADED; start
// plays a plain placeholder (the ad's title on black, a tap fires TAPPED) in the container for the
// ad's duration, fires STARTED, and COMPLETED when the time is up; pause and resume hold and go on
// with the time left. An ad with no media file fails at start with the manager's error.
package com.google.ads.interactivemedia.v3.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final AdDisplayContainer container;
    private final String title;
    private final String mediaFile;
    private long remainingMs;
    private long resumedAt;
    private boolean playing;
    private TextView placeholder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            playing = false;
            fire(AdEvent.AdEventType.COMPLETED);
        }
    };

    AdsManager(AdDisplayContainer container, String title, String mediaFile, long durationMs) {
        this.container = container;
        this.title = title;
        this.mediaFile = mediaFile;
        this.remainingMs = durationMs;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * The settings argument is ignored in this stub, whereas the IMA SDK applies rendering
     * settings such as the preferred MIME types and bitrate when it picks the media file to play.
     */
    public void init(AdsRenderingSettings settings) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fire(AdEvent.AdEventType.LOADED);
            }
        });
    }

    public void start() {
        if (mediaFile == null || mediaFile.length() == 0) {
            AdErrorEvent event = new AdErrorEvent(new AdError("No playable media file"));
            for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) l.onAdError(event);
            return;
        }
        ViewGroup parent = container.getAdContainer();
        placeholder = new TextView(parent.getContext());
        placeholder.setText(title);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.BLACK);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fire(AdEvent.AdEventType.TAPPED);
            }
        });
        parent.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resume();
        fire(AdEvent.AdEventType.STARTED);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(completion);
        remainingMs -= SystemClock.uptimeMillis() - resumedAt;
    }

    public void resume() {
        if (playing || placeholder == null) return;
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, Math.max(0, remainingMs));
    }

    public void destroy() {
        playing = false;
        handler.removeCallbacks(completion);
        if (placeholder != null) container.getAdContainer().removeView(placeholder);
        placeholder = null;
    }

    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener l : new ArrayList<>(eventListeners)) l.onAdEvent(event);
    }
}
