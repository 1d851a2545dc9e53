/*
 * Adapts Adlib banners to MoPub's custom banner interface. loadBanner creates an AdlibManager for
 * the apikey in serverExtras and installs a main-thread Handler that turns the manager's messages
 * into listener calls. It then binds a new AdlibAdViewContainer to the manager; no explicit load
 * call is made here. The listener, context, manager and container are kept in fields so the
 * handler and onInvalidate can reach them, and onInvalidate passes the stored context to the
 * manager's onDestroy.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibManager;
import com.mopub.common.util.Views;

import java.util.Map;

public class MopubAdlibBannerAdapter extends CustomEventBanner {

    public AdlibManager adlibManager;
    public AdlibAdViewContainer bannerAdView;
    public CustomEventBannerListener mBannerListener;
    public Context mContext;

    public MopubAdlibBannerAdapter() {}

    @Override
    public void loadBanner(Context context, final CustomEventBannerListener bannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mBannerListener = bannerListener;
        mContext = context;

        // Without an apikey entry no manager is created, and the load fails with
        // ADAPTER_CONFIGURATION_ERROR.
        if (serverExtras.containsKey("apikey")) {
            final String apikey = serverExtras.get("apikey");
            adlibManager = new AdlibManager(apikey);
            adlibManager.onCreate(context);
            adlibManager.setAdlibTestMode(false);
            // The Handler runs on the main looper, so listener calls happen on the UI thread. A
            // message with what equal to 1 reports bannerAdView as loaded and 2 reports a click.
            // Any other value, including -1 and -2, becomes NETWORK_NO_FILL, and exceptions thrown
            // by the listener are swallowed.
            adlibManager.setAdsHandler(new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            case 1:
                                mBannerListener.onBannerLoaded(bannerAdView);
                                break;
                            case 2:
                                mBannerListener.onBannerClicked();
                                break;
                            case -1:
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                                break;
                            case -2:
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                                break;
                            default:
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            bannerAdView = new AdlibAdViewContainer(context);
            // The container fills the parent's width, and its height follows its content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerAdView.setLayoutParams(params);
            // Automatic refresh is switched off before the container is bound to the manager.
            adlibManager.enableBannerRefresh(false);
            adlibManager.bindAdsContainer(bannerAdView);
        } else {
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    public void onInvalidate() {
        // The container is removed from its parent and released through the manager before the
        // manager itself is destroyed with the context saved in loadBanner.
        if (bannerAdView != null) {
            Views.removeFromParent(bannerAdView);
            adlibManager.destroyAdsContainer();
        }
        if (adlibManager != null) {
            adlibManager.onDestroy(mContext);
        }
    }
}
