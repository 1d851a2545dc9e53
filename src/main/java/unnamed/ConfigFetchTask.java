/*
 * Binds a key to a source: zzf ignores its input and returns the result of looking up that key on
 * the source.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbyu;
import com.google.android.gms.internal.ads.zzdgf;
import com.google.android.gms.internal.ads.zzdhe;

public final class ConfigFetchTask implements zzdgf {
    public final zzbyu source;
    public final String key;

    public ConfigFetchTask(zzbyu source, String key) {
        this.source = source;
        this.key = key;
    }

    @Override
    public final zzdhe zzf(Object input) throws Exception {
        return source.a(key);
    }
}
