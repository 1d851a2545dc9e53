// Stand-in for the Mobile Ads SDK's internal config source (not served here): looks a key up in the
// given values on the given executor and answers through a future.
package com.google.android.gms.internal.ads;

import java.util.Map;
import java.util.concurrent.Executor;

public class zzbyu {
    private final Map<String, ?> values;
    private final Executor executor;

    public zzbyu(Map<String, ?> values, Executor executor) {
        this.values = values;
        this.executor = executor;
    }

    public zzdhe<Object> a(final String key) {
        zzdhe<Object> future = new zzdhe<>(() -> values.get(key));
        executor.execute(future);
        return future;
    }
}
