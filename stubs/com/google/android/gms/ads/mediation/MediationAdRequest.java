// Stand-in for the Google Mobile Ads SDK's MediationAdRequest (the SDK is not served here): the
// mediation request the SDK hands a custom event with each ad request.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
