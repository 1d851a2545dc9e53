/*
 * Tells every connection bound to a service that the service has disconnected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** The connections bound to one service. */
public class ConnectionRegistry {
    public final Set<ServiceConnection> connections = new LinkedHashSet<>();

    public static void onServiceDisconnected(ConnectionRegistry registry, ComponentName componentName) {
        // Iterates over a copy, so a connection may remove itself during its callback without a
        // ConcurrentModificationException; the LinkedHashSet keeps notifications in registration
        // order.
        for (ServiceConnection connection : new ArrayList<>(registry.connections)) {
            connection.onServiceDisconnected(componentName);
        }
    }
}
