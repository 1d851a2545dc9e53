// Stand-in for the Mobile Ads SDK's internal listener call (not served here): runs on one listener.
package com.google.android.gms.internal.ads;

public interface zzbrn {
    void zzp(Object listener);
}
