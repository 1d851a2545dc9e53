// Stand-in for Cling's RemoteDevice (Cling is not served here): a device found on the network.
package org.teleal.cling.model.meta;

public class RemoteDevice extends Device<DeviceIdentity, RemoteDevice, Service> {
    // Described: the device's name only, its services not yet.
    public RemoteDevice(DeviceIdentity identity, String displayString) {
        super(identity, displayString, null);
    }

    public RemoteDevice(DeviceIdentity identity, String displayString, Service... services) {
        super(identity, displayString, services);
    }
}
