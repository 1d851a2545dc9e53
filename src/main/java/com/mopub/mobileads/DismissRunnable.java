package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.util.Views;

/**
 * Posted three seconds after an ad click. It takes the interstitial down with the same steps as
 * the close button.
 */
public class DismissRunnable implements Runnable {
    public final AdLoadListener loadListener;

    public DismissRunnable( AdLoadListener _loadListener)
    {
        loadListener = _loadListener;
    }

    @Override
    public void run() {
        // If the user closed the ad first, the view is gone and nothing more is done.
        if( loadListener.adapter.adItemView!= null){
            Views.removeFromParent(loadListener.adapter.adItemView);
            loadListener.adapter.adItemView = null;
            // 기존 요청값으로 되돌려준다.
            ((Activity) loadListener.adapter.mContext).setRequestedOrientation(loadListener.requestedOrientation);
            loadListener.adapter.mInterstitialListener.onInterstitialDismissed();
        }
    }
}
