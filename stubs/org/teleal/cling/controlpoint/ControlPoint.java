// Stand-in for Cling's ControlPoint (Cling is not served here): search() hears every device on the
// in-process network (upnpdevices.Network); execute runs an action callback on the sync executor.
package org.teleal.cling.controlpoint;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.registry.Registry;

import java.util.concurrent.Future;

import upnpdevices.Network;

public class ControlPoint {
    private final AndroidUpnpServiceConfiguration configuration;
    private final Registry registry;

    public ControlPoint(AndroidUpnpServiceConfiguration configuration, Registry registry) {
        this.configuration = configuration;
        this.registry = registry;
    }

    public void search() {
        for (RemoteDevice device : Network.DEVICES) {
            registry.discover(device);
        }
    }

    public Future<?> execute(ActionCallback callback) {
        return configuration.getSyncProtocolExecutor().submit(callback);
    }
}
