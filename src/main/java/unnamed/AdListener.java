package unnamed;

/**
 * The listener a Google Mobile Ads custom interstitial reports through (the SDK hands one in with
 * each request): load failures with their error code, and what the shown ad does.
 */
public interface AdListener {
    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdLeftApplication();
}
