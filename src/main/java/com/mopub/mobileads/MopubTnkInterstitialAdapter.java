/*
 * Loads and shows a TnkSession interstitial for MoPub. loadInterstitial stores the listener and
 * context and fails at once when the app id resource is empty. It then saves the activity's
 * requested orientation and has TnkSession prepare an ad, forwarding its callbacks to MoPub. While
 * shown, the ad locks the activity to portrait, and on close the saved orientation is restored.
 * The context must be an Activity, since it is cast when loading, when showing and in the
 * callbacks.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.lorvito.hotplayer.R;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

import java.util.Map;

public class MopubTnkInterstitialAdapter extends CustomEventInterstitial {

    public CustomEventInterstitialListener mInterstitialListener;
    public Context mContext;

    @Override
    public void loadInterstitial(Context context,
            CustomEventInterstitialListener customEventInterstitialListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mInterstitialListener = customEventInterstitialListener;
        mContext = context;
        // With an empty app id, no ad is requested and the load ends with no fill.
        if ( context.getString(R.string.tnk_app_id).isEmpty() ) {
            mInterstitialListener.onInterstitialFailed( MoPubErrorCode.NETWORK_NO_FILL );
            return;
        }


        // Read before onShow forces portrait, so that onClose can put the original value back.
        final int requestedOrientation = ((Activity) mContext).getRequestedOrientation();
        TnkSession.prepareInterstitialAd((Activity) context, "inter",
                new TnkAdListener() {

                    @Override
                    public void onClose(int type) {
                        mInterstitialListener.onInterstitialDismissed();
                        // 기존 요청값으로 되돌려준다.
                        ((Activity) mContext).setRequestedOrientation(requestedOrientation);
                    }
                    @Override
                    public void onFailure(int errorcode) {
                        // Every error code becomes NETWORK_NO_FILL, with no per-code mapping.
                        mInterstitialListener.onInterstitialFailed( MoPubErrorCode.NETWORK_NO_FILL );

                    }

                    @Override
                    public void onLoad() {
                        // 광고 load.
                        mInterstitialListener.onInterstitialLoaded();
                        }

                    @Override
                    public void onShow() {
                        // 전면 화면이 Landscape 형식으로 보여지는 경우, portrait 형으로 변경
                        // portrait 형식에서 Orientation Sensor에 의해 Landscape로 화면이 전환되면
                        // 광고 화면은 이미 보여지고 있으나 잘못된 orientation으로 광고 화면이 보여질 수 있다.
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    });

    }

    @Override
    public void showInterstitial() {
        // Shown is reported right after the show request, without waiting for the onShow callback.
        TnkSession.showInterstitialAd((Activity) mContext);
        mInterstitialListener.onInterstitialShown();
    }

    @Override
    public void onInvalidate() {

    }
}
