// Stand-in for the IGAW SSP SDK's interstitial show listener (the SDK is not served here).
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialShowEventCallbackListener {
    void OnInterstitialOpened();

    void OnInterstitialClosed(int closeStatus);

    void OnInterstitialOpenFailed(SSPErrorCode errorCode);
}
