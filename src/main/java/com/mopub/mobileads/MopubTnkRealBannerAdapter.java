/*
 * Places a TnkSession BannerAdView into the activity layout beside an existing MoPubView, not into
 * the view handed to MoPub. loadBanner checks the app id and may store an app id from server
 * extras in shared preferences. It reads an ad-unit report from local extras and builds the banner
 * view. findMopub then searches the content tree depth-first for a matching MoPubView and inserts
 * the banner into that view's parent. An ad is requested only if that placement succeeds. On show,
 * MoPub receives an empty View as the loaded banner. onInvalidate removes and destroys the banner
 * view.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.lorvito.hotplayer.R;
import com.mopub.common.util.Views;
import com.tnkfactory.ad.BannerAdListener;
import com.tnkfactory.ad.BannerAdView;

import java.util.Map;

public class MopubTnkRealBannerAdapter extends CustomEventBanner {

    public CustomEventBannerListener mBannerListener;
    public BannerAdView bannerAdView;
    /**
     * An empty value makes findMopub accept any MoPubView; loadBanner sets it from the ad report.
     */
    public String adReport = "";


    /**
     * Walks children in order, recursing into nested ViewGroups and returning true at the first
     * match, after the banner has been added. Any exception during the walk ends the search with
     * false.
     */
    public final boolean findMopub( ViewGroup root, int depth ){
        if ( root == null )
            return false;

        try {
            for (int i = 0; i < root.getChildCount(); i++) {
                if (root.getChildAt(i) instanceof MoPubView) {

                    // With an empty adReport every MoPubView matches. Otherwise the report text
                    // must contain the view's ad unit id.
                    if (adReport.equals("")
                            || adReport.contains(((MoPubView) root.getChildAt(i)).getAdUnitId())) {
                        MoPubView mb = (MoPubView) root.getChildAt(i);

                        // Copying the MoPubView's layout params puts the banner in the same spot
                        // within the same parent.
                        if (null != mb.getLayoutParams()) {
                            // 배너 위치를 지정한다.
                            bannerAdView.setLayoutParams(mb.getLayoutParams());
                        }

                        // The banner must be created before this runs, since it is added here to
                        // the matched view's parent.
                        root.addView(bannerAdView, 0/*index*/);
                        return true;
                    }
                } else if (root.getChildAt(i) instanceof ViewGroup) {
                    boolean ret = findMopub((ViewGroup) root.getChildAt(i), depth + 1);
                    if (ret)
                        return ret;
                }
            }
        }catch (Exception e){
        }
        return false;
    }

    @Override
    public void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        try {
            mBannerListener = customEventBannerListener;
            if ( context.getString(R.string.tnk_app_id).isEmpty() ) {
                mBannerListener.onBannerFailed( MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR );
                return;
            }

            // The server-supplied app id is written to shared preferences. Failures there are
            // ignored, and loading continues.
            if ( serverExtras.containsKey("tnkad_app_id") ) {
                try {
                    String appId = serverExtras.get("tnkad_app_id");
                    SharedPreferences myPrefs = context.getSharedPreferences("__tnk_ad__",
                            Context.MODE_MULTI_PROCESS);
                    myPrefs.edit().putString("__tnk_20001_", appId).apply();
                } catch (Exception e){

                }
            }

            try {
                // 전달받은 mopub 광고 ID 확인.
                if (localExtras != null && localExtras.containsKey("mopub-intent-ad-report")) {
                    Object report = localExtras.get("mopub-intent-ad-report");
                    if (report != null) {
                        adReport = report.toString();

                        // The report is kept only if it contains "ad_unit_id : ". Otherwise it is
                        // cleared, so a report without that text lets the first MoPubView found
                        // match.
                        if (adReport.contains("ad_unit_id : ")) {

                        } else
                            adReport = "";
                    }
                }
            }catch(Exception e){
                adReport = "";
            }
            bannerAdView = new BannerAdView(context);
            // The listener is attached before loadAd, so no callback from the load is missed.
            bannerAdView.setBannerAdListener(new BannerAdListener() {
                @Override
                public void onShow()
                {
                    if ( mBannerListener != null ){
                        View v = new View(context);
                        // MoPub gets a fresh empty View, while the visible ad is the one placed in
                        // the layout. That ad is paused right after.
                        mBannerListener.onBannerLoaded(v);
                        bannerAdView.onPause();
                        }
                }
                @Override
                public void onClick() {
                    if ( mBannerListener != null )
                    mBannerListener.onBannerClicked();
                }

                @Override
                public void onFailure(int errorcode) {
                    if ( mBannerListener != null )
                    mBannerListener.onBannerFailed( MoPubErrorCode.NO_FILL );
                }
            });

            ViewGroup root = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);

            // If no MoPubView matches, no ad is requested and the load fails with NO_FILL.
            if( findMopub(root, 0) ) {

            bannerAdView.loadAd("__tnk_cpc__", 26);
            }
            else
            {
                if ( mBannerListener != null )
                    mBannerListener.onBannerFailed( MoPubErrorCode.NO_FILL );
            }
        }catch(Exception e){
            // Any exception during loading ends in NO_FILL, for example a ClassCastException when
            // the context is not an Activity.
            if ( mBannerListener != null )
                mBannerListener.onBannerFailed( MoPubErrorCode.NO_FILL );
        }

    }

    /**
     * This method will be called when your custom event object is no longer
     * needed. Perform any cleanup of your ad in this method. This method should clean up
     * phantom references to the context.
     */
    @Override
    public void onInvalidate() {
        // The null check lets this run before any load or more than once, because the field is
        // cleared after destroy.
        if( bannerAdView != null){
            Views.removeFromParent(bannerAdView);
            bannerAdView.onDestroy( );
            bannerAdView = null;
          }
    }
}
