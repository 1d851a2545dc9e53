// Stand-in for the Mobile Ads SDK's internal listenable future (not served here): a FutureTask.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class zzdhe<V> extends FutureTask<V> {
    public zzdhe(Callable<V> callable) {
        super(callable);
    }
}
