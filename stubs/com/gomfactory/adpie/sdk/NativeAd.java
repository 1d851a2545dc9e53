// Stand-in for the AdPie SDK's native ad (the AdPie SDK and its ad server are not served here).
// loadAd() answers on the main thread: with the SDK initialized and a slot id it fills the binder's
// layout (a solid-colour icon, title "AD", a description, a call to action) in a NativeAdView and
// answers onAdLoaded; otherwise onAdFailedToLoad. Once the view is on screen it answers onAdShown and
// plays the placeholder video in the main part. A tap on the call to action or the video answers
// onAdClicked. No network.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gomfactory.adpie.sdk.nativeads.NativeAdView;
import com.gomfactory.adpie.sdk.nativeads.NativeAdViewBinder;
import com.gomfactory.adpie.sdk.videoads.VideoAdPlaybackListener;

public class NativeAd {

    public interface AdListener {
        void onAdClicked();

        void onAdShown();

        void onAdFailedToLoad(int error);

        void onAdLoaded(NativeAdView view);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PlaceholderVideo video = new PlaceholderVideo();
    private final Context context;
    private final String slotId;
    private final NativeAdViewBinder binder;
    private AdListener listener;
    private VideoAdPlaybackListener playbackListener;

    public NativeAd(Context context, String slotId, NativeAdViewBinder binder) {
        this.context = context;
        this.slotId = slotId;
        this.binder = binder;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setVideoAdPlaybackListener(VideoAdPlaybackListener listener) {
        playbackListener = listener;
    }

    public void loadAd() {
        main.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (!AdPieSDK.canServe(slotId)) {
                    listener.onAdFailedToLoad(AdPieSDK.ERROR_NO_AD);
                    return;
                }
                listener.onAdLoaded(fill());
            }
        });
    }

    private NativeAdView fill() {
        final NativeAdView view = new NativeAdView(context);
        LayoutInflater.from(context).inflate(binder.layoutId, view, true);
        ((ImageView) view.findViewById(binder.iconImageId)).setImageDrawable(AdPieSDK.placeholder(context).getBackground());
        ((TextView) view.findViewById(binder.titleId)).setText("AD");
        ((TextView) view.findViewById(binder.descriptionId)).setText("Placeholder ad");
        final View.OnClickListener click = new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        };
        TextView cta = (TextView) view.findViewById(binder.callToActionId);
        cta.setText("Open");
        cta.setOnClickListener(click);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onAdShown();
                video.play((ViewGroup) view.findViewById(binder.mainId), playbackListener, click);
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        video.stop();
        listener = null;
        playbackListener = null;
    }
}
