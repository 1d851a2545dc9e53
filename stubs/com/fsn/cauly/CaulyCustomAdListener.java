// Stand-in for the Cauly SDK's native (custom) ad listener (the Cauly SDK is not served here).
package com.fsn.cauly;

public interface CaulyCustomAdListener {
    void onLoadedAd(boolean isChargeable);

    void onFailedAd(int errorCode, String errorMsg);

    void onShowedAd();

    void onClikedAd();
}
