/*
 * Adapts an Adpopcorn SSP banner into a MoPub custom banner. loadBanner reads a placement ID, an
 * optional height and an optional Wi-Fi flag from the server extras, initializes the SDK, builds
 * the banner with a size picked from the height, attaches a callback listener and mediation
 * settings, and loads; the callback reports success with the banner view or a no-fill failure.
 * onInvalidate detaches and stops the banner and shuts the SDK down. The banner view is the state
 * the two methods share.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.IgawSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;
import com.mopub.common.util.Views;

import java.util.HashMap;
import java.util.Map;

public class MopubAdpopcornSSPBannerAdapter extends CustomEventBanner {

    public CustomEventBannerListener mBannerListener;
    public IgawBannerAd bannerAdView;

    @Override
    public void loadBanner(Context context,
                              CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {

        mBannerListener = customEventBannerListener;
        try {

            // Without "pid" the request fails with ADAPTER_CONFIGURATION_ERROR.
            if (serverExtras.containsKey("pid")) {
                String pid = serverExtras.get("pid");
                int height;
                // Height defaults to 50 when "h" is absent; a non-numeric value makes
                // Integer.valueOf throw, and the outer catch reports NETWORK_NO_FILL.
                if (!serverExtras.containsKey("h")) {
                    height = 50;
                } else {
                    height = Integer.valueOf(serverExtras.get("h"));
                }

                // With "wifi" set to "1", only load while Wi-Fi is enabled
                boolean wifi_ok = true;
                try {
                    // This checks that Wi-Fi is switched on, not that it is connected. A null
                    // WifiManager or any error during the check leaves loading allowed.
                    if (serverExtras.containsKey("wifi") && serverExtras.get("wifi").equals("1")) {
                        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wm != null) {
                            int wifiState = wm.getWifiState();
                            if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
                                wifi_ok = false;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // With the flag set and Wi-Fi off, the request fails with NETWORK_NO_FILL before
                // the SDK is touched.
                if (wifi_ok) {

                    // The SDK is initialized on every load, matching the IgawSSP.destroy call in
                    // onInvalidate.
                    IgawSSP.init(context);

                    bannerAdView = new IgawBannerAd(context);
                    bannerAdView.setPlacementId(pid);

                    // Height selects the size: 100 gives 320x100, 250 gives 300x250, and any other
                    // value, such as the default 50 or 90, gives 320x50.
                    switch (height) {
                        case 100:
                            bannerAdView.setAdSize(AdSize.BANNER_320x100);
                            break;
                        case 250:
                            bannerAdView.setAdSize(AdSize.BANNER_300x250);
                            break;
                        default:
                            bannerAdView.setAdSize(AdSize.BANNER_320x50);
                            break;
                    }

                    bannerAdView.setRefreshTime(-1);

                    // 배너 애니메이션 타입 설정
                    bannerAdView.setBannerAnimType(BannerAnimType.NONE);

                    // 배경색 표시 설정
                    bannerAdView.setAutoBgColor(false);

                    // 배너 이벤트 콜백 리스너 등록
                    bannerAdView.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
                        @Override
                        public void OnBannerAdReceiveSuccess() {
                            if (mBannerListener != null) {

                                try {
                                    // bannerAdView is the view MoPub shows; an exception from
                                    // MoPub while taking it is reported as INTERNAL_ERROR.
                                    mBannerListener.onBannerLoaded(bannerAdView);
                                } catch (Exception e) {
                                    mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                                    return;
                                }
                            }
                        }

                        @Override
                        public void OnBannerAdReceiveFailed(SSPErrorCode eCode) {
                            if (mBannerListener != null) {
                                // The SDK error code is not passed on; every receive failure
                                // becomes NETWORK_NO_FILL.
                                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                            }
                        }
                    }); // end of setBannerEventCallbackListener


                    // Built fresh on each load and handed to the banner with setMediationExtras
                    // before loadAd.
                    HashMap<String, Object> mediationExtras = new HashMap<String, Object>();

                    mediationExtras.put("CAULY_DYNAMIC_RELOAD_INTERVAL", false);  // 캐울리 Dynamic Reload 기능 설정
                    mediationExtras.put("CAULY_RELOAD_INTERVAL", 120);  // 캐울리 Reload 주기 설정

                    mediationExtras.put("CAULY_THREAD_PRIORITY", 10);  // 캐울리 Thread 우선순위

                    mediationExtras.put("MOPUB_AUTO_REFRESH_ENABLED", false);  // MoPub 자동 갱신 사용 설정
                    mediationExtras.put("MEZZO_BACKSTRETCH", 1);  // Mezzo Backstretch 설정
                    mediationExtras.put("MEZZO_LOCATION_TYPE", 0);  // Mezzo 위치전송 설정
                    mediationExtras.put("MEZZO_MEDIA_TYPE", 0);  // Mezzo MediaType 설정


                    // Mediation 설정
                    bannerAdView.setMediationExtras(mediationExtras);


                    //배너 실행 및 시작
                    bannerAdView.loadAd();
                } else {
                    if (mBannerListener != null) {
                        mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                }
            } else {
                if (mBannerListener != null) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                }
            }
        } catch (Exception e) {
            if (mBannerListener != null) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }

    }

    @Override
    public void onInvalidate() {

        try {
            if (bannerAdView != null) {
                // The view is detached first, then the ad is paused and stopped; IgawSSP.destroy
                // takes no banner argument and runs only after this banner is stopped.
                Views.removeFromParent(bannerAdView);
                bannerAdView.onPause();
                bannerAdView.stopAd();
                IgawSSP.destroy();
                bannerAdView = null;
            }
        } catch (Exception exception) {
            // On any error the reference is still dropped, so a later onInvalidate does nothing.
            bannerAdView = null;
        }
    }

}
