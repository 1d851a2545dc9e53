// Stand-in for the MoPub SDK's CustomEventBanner (the MoPub SDK is not served here): the base class
// that MoPub loads banner adapters through.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {

    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);

        void onBannerClicked();

        void onLeaveApplication();
    }

    public abstract void loadBanner(Context context, CustomEventBannerListener customEventBannerListener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void onInvalidate();
}
