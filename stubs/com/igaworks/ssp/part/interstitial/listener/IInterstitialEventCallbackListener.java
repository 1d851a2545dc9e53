// Stand-in for the IGAW SSP SDK's combined interstitial listener (the SDK is not served here): the
// load and the show callbacks in one.
package com.igaworks.ssp.part.interstitial.listener;

public interface IInterstitialEventCallbackListener
        extends IInterstitialLoadEventCallbackListener, IInterstitialShowEventCallbackListener {
}
