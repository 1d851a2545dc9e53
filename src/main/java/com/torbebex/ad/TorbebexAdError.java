package com.torbebex.ad;

/** Why an ad failed: passed to OnAdFailedListener with a description. */
public enum TorbebexAdError {
    AD_DOWNLOAD_ERROR_INVALIDAD,
    AD_DOWNLOAD_ERROR_HTTPFAILED,
    AD_DOWNLOAD_ERROR_NOTREADY,
    AD_DOWNLOAD_ERROR_PERMISSION_DENIED
}
