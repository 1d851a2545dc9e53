// Stand-in for the Mobile Ads SDK's internal mediation listener holder (not served here).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzamf {
    /** The remote (binder) side of a mediation adapter's listener. */
    public interface RemoteListener {
        void onAdOpened() throws RemoteException;
    }

    public final RemoteListener a;

    public zzamf(RemoteListener listener) {
        this.a = listener;
    }
}
