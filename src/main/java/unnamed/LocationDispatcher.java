/*
 * Carries one Location and passes it to each listener it is handed, which must be a
 * LocationUpdateListener; a failed notification is ignored.
 */
package unnamed;

import android.location.Location;

public final class LocationDispatcher implements ListenerRegistry.Notifier {
    public final Location location;

    public LocationDispatcher(Location location) {
        this.location = location;

    }

    @Override
    public final void onNotifyFailed() {}

    @Override
    public final void notifyListener(Object listener) { ((LocationUpdateListener) listener).onLocationChanged(location); }
}
