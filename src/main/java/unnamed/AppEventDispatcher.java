/*
 * Captures an app event's name and data, and zzp delivers both to the given listener, which must
 * be an AppEventHandler.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbrn;

public final class AppEventDispatcher implements zzbrn {
    public final String name;
    public final String data;

    public AppEventDispatcher(String name, String data) {
        this.name = name;
        this.data = data;
    }

    @Override
    public final void zzp(Object listener) {
        ((AppEventHandler) listener).onAppEvent(name, data);
    }
}
