package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorvito.hotplayer.R;
import com.mopub.common.util.Views;
import com.tnkfactory.ad.TnkSession;

import java.util.Map;

/**
 * Builds its own interstitial from a Tnk native ad item. The item is inflated into adItemView and
 * placed over the activity content on show.
 */
public class MopubTnkNInterstitialAdapter extends CustomEventInterstitial {

    // custom event와 adapter의 연결 핸들을 넘겨 받는다.
    public CustomEventInterstitialListener mInterstitialListener;
    public Context mContext;

    public LayoutInflater inflater;

    public RelativeLayout adItemView = null;

    /**
     * This is static, so one ten-second throttle is shared by every instance of this adapter.
     */
    public static long last_Interstitial_request;

    public boolean isInterstitiaReady = false;

    @Override
    public void loadInterstitial(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {

        mInterstitialListener = customEventInterstitialListener;
        mContext = context;
        // Cleared on every load, so a show after a refused or failed reload reports failure.
        isInterstitiaReady = false;


        long currentTimeMillis = System.currentTimeMillis();
        // Before the first accepted request the stamp is 0, so the elapsed time is the whole epoch
        // time and the check passes.
        long timepassed = (currentTimeMillis - last_Interstitial_request);
        // A request within 10,000 ms of the last accepted one fails as no-fill; for example, one
        // made 4 s later is refused. Refused requests do not move the stamp.
        if (timepassed < 1000 * 10 || context.getString(R.string.tnk_app_id).isEmpty()) {
            mInterstitialListener.onInterstitialFailed( MoPubErrorCode.NETWORK_NO_FILL );
            return;
        }
        last_Interstitial_request = currentTimeMillis;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept by AdLoadListener so the close and dismiss paths can restore it.
        final int requestedOrientation = ((Activity) mContext).getRequestedOrientation();

        // The listener fills adItemView and sets isInterstitiaReady once an item arrives.
        TnkSession.prepareNativeAd(context, "inter", 1, new AdLoadListener(this, requestedOrientation));

      }

    /**
     * This method will be called when your custom event object is no longer
     * needed. Perform any cleanup of your ad in this method. This method should clean up
     * phantom references to the context.
     */
    @Override
    public void onInvalidate() {
        if( adItemView!= null) {
            Views.removeFromParent(adItemView);
            adItemView = null;
         }
    }

    @Override
    public void showInterstitial() {
        if ( isInterstitiaReady ) {
            // 이미 전면광고 수신완료..

            // 전면 화면이 Landscape 형식으로 보여지는 경우, portrait 형으로 변경
            // portrait 형식에서 Orientation Sensor에 의해 Landscape로 화면이 전환되면
            // 광고 화면은 이미 보여지고 있으나 잘못된 orientation으로 광고 화면이 보여질 수 있다.
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // 전면 광고를 뿌려줘야 한다면 사용한다.
            ViewGroup content = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
            // The ad view goes into the first child of content, not content itself, so that child
            // must be a ViewGroup.
            ViewGroup child = (ViewGroup) content.getChildAt(0);
            child.addView(adItemView);

            mInterstitialListener.onInterstitialShown();
        }
        else
            mInterstitialListener.onInterstitialFailed( MoPubErrorCode.NETWORK_NO_FILL );

    }

}
