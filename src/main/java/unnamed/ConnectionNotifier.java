/*
 * Holds a connection holder and a component name so that running the task later forwards a
 * disconnect for that component to the holder's registry.
 */
package unnamed;

import android.content.ComponentName;

public final class ConnectionNotifier implements Runnable {
    public final ConnectionHolder owner;
    public final ComponentName componentName;

    public ConnectionNotifier(ConnectionHolder connectionHolder, ComponentName componentName) {
        this.owner = connectionHolder;
        this.componentName = componentName;
    }

    @Override
    public final void run() {
        // The registry is read from the holder at run time, not when the task is built.
        ConnectionRegistry.onServiceDisconnected(this.owner.registry, this.componentName);
    }
}
