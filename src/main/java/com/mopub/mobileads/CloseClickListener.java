/*
 * Handles the native interstitial's close button. It detaches and drops the adapter's ad view if
 * it is still there, restores the orientation saved at load, and always reports the interstitial
 * dismissed.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.view.View;

import com.mopub.common.util.Views;

public class CloseClickListener implements View.OnClickListener {
    public final AdLoadListener loadListener;

    public CloseClickListener( AdLoadListener _loadListener)
    {
        loadListener = _loadListener;
    }
    @Override
    public void onClick(View view) {
        if( loadListener.adapter.adItemView!= null){
            Views.removeFromParent(loadListener.adapter.adItemView);
            loadListener.adapter.adItemView = null;
        }
        // 기존 요청값으로 되돌려준다.
        ((Activity) loadListener.adapter.mContext).setRequestedOrientation(loadListener.requestedOrientation);
        loadListener.adapter.mInterstitialListener.onInterstitialDismissed();
    }
}
