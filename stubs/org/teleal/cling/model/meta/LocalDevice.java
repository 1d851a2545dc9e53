// Stand-in for Cling's LocalDevice (Cling is not served here): a device this app would host; the
// app hosts none, so only the registry listener's signatures name it.
package org.teleal.cling.model.meta;

public class LocalDevice extends Device<DeviceIdentity, LocalDevice, Service> {
    public LocalDevice(DeviceIdentity identity, String displayString, Service... services) {
        super(identity, displayString, services);
    }
}
