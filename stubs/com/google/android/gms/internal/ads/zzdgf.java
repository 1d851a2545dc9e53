// Stand-in for the Mobile Ads SDK's internal async function (not served here): input to a future.
package com.google.android.gms.internal.ads;

public interface zzdgf {
    zzdhe zzf(Object input) throws Exception;
}
