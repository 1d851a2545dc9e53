// Stand-in for Cling's Device (Cling is not served here): identity, name and services; a device
// whose services are not yet described (services null) is not fully hydrated. Equal by UDN.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.UDAServiceId;

public abstract class Device<DI extends DeviceIdentity, D extends Device, S extends Service> {
    private final DI identity;
    private final String displayString;
    private final S[] services;

    protected Device(DI identity, String displayString, S[] services) {
        this.identity = identity;
        this.displayString = displayString;
        this.services = services;
        if (services != null) {
            for (S s : services) {
                s.device = this;
            }
        }
    }

    public DI getIdentity() {
        return identity;
    }

    public String getDisplayString() {
        return displayString;
    }

    public boolean isFullyHydrated() {
        return services != null;
    }

    public S findService(UDAServiceId serviceId) {
        if (services != null) {
            for (S s : services) {
                if (s.getServiceId().equals(serviceId)) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.getUdn().equals(((Device<?, ?, ?>) o).identity.getUdn());
    }

    @Override
    public int hashCode() {
        return identity.getUdn().hashCode();
    }
}
