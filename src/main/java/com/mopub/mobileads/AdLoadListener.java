/*
 * Turns native ad callbacks into MoPub interstitial events for MopubTnkNInterstitialAdapter. On
 * load it builds the ad view from a layout, wires the close button to CloseClickListener, marks
 * the adapter ready and reports the ad loaded. Failure codes are mapped to MoPubErrorCode values.
 * A click reports itself and schedules a DismissRunnable, which acts only if the adapter's
 * adItemView is still set. The saved orientation is shared with both close paths so they can
 * restore it.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvito.hotplayer.R;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.NativeAdListener;

public class AdLoadListener implements NativeAdListener {

    public final MopubTnkNInterstitialAdapter adapter;
    /**
     * Orientation the activity requested before the ad appeared; both close paths restore it.
     */
    public final int requestedOrientation;

    public AdLoadListener( MopubTnkNInterstitialAdapter _adapter, int _requestedOrientation)
    {
        adapter = _adapter;
        requestedOrientation = _requestedOrientation;
    }

    @Override
    public void onClick() {
        // 클릭 닫기.
        new Handler().postDelayed(new DismissRunnable(this), 3000);
        // 클릭.
        adapter.mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void onFailure(int errorcode) {
        // Tnk error codes mapped to MoPub error codes.
        switch (errorcode) {
            // For example, -1 gives NETWORK_NO_FILL, both -2 and -9 give SERVER_ERROR, and any
            // unlisted code gives UNSPECIFIED.
            case -1:
                adapter.mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                break;
            case -3:
                adapter.mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_TIMEOUT);
                break;
            case -2:
                adapter.mInterstitialListener.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);
                break;
            case -9:
                adapter.mInterstitialListener.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);
                break;
            case -4:
                adapter.mInterstitialListener.onInterstitialFailed(MoPubErrorCode.CANCELLED);
                break;
            case -5:
                adapter.mInterstitialListener.onInterstitialFailed( MoPubErrorCode.INTERNAL_ERROR );
                break;
            default:
                adapter.mInterstitialListener.onInterstitialFailed( MoPubErrorCode.UNSPECIFIED );
        }
    }

    @Override
    public void onLoad(NativeAdItem item) {


        // 클릭시 넘어가는 링크 타입에 대한 조건 체크 (ACTION_TYPE in NativeAdItem)
        if (item.getActionType() != 0) {
            // Only action type 0 is accepted. Otherwise no view is built and isInterstitiaReady
            // stays false.
            adapter.mInterstitialListener.onInterstitialFailed( MoPubErrorCode.NETWORK_NO_FILL );
            return;
        }

        // Inflated without a parent; showInterstitial later adds it to the activity content.
        adapter.adItemView = (RelativeLayout) adapter.inflater.inflate(R.layout.inter_ad_layout, null);
        ImageView coverimageview = (ImageView)adapter.adItemView.findViewById(R.id.adImage);
        coverimageview.setImageBitmap(item.getCoverImage());


        final CloseClickListener closeClickListen = new CloseClickListener(this);
        ImageView btnClose = (ImageView)adapter.adItemView.findViewById(R.id.close);
        btnClose.setOnClickListener(closeClickListen);

        item.attachLayout(adapter.adItemView);
        // The flag is set before onInterstitialLoaded, so a show triggered from that callback
        // finds the ad ready.
        adapter.isInterstitiaReady = true;
        adapter.mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void onShow() {
        // 보여 지면 아무것도 안함.
    }
}
