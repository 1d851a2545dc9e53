// Stand-in for Cling's Registry (Cling is not served here): the devices found on the in-process
// network (upnpdevices.Network). A device that answers is first reported with its services not
// yet described (discovery started), then described on the sync executor and added; maintenance
// drops devices that left the network and discovers those that announced themselves since.
package org.teleal.cling.registry;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.types.UDN;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import upnpdevices.Network;

public class Registry {
    private final AndroidUpnpServiceConfiguration configuration;
    private final List<DefaultRegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<UDN, RemoteDevice> devices = new LinkedHashMap<>();
    private final Set<UDN> discovering = new HashSet<>();

    public Registry(AndroidUpnpServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addListener(DefaultRegistryListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DefaultRegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<Device>(devices.values());
    }

    // Every stand-in device is a root device, so rootOnly changes nothing.
    public synchronized Device getDevice(UDN udn, boolean rootOnly) {
        return devices.get(udn);
    }

    public void discover(final RemoteDevice device) {
        final UDN udn = device.getIdentity().getUdn();
        synchronized (this) {
            if (devices.containsKey(udn) || !discovering.add(udn)) {
                return;
            }
        }
        final RemoteDevice undescribed = new RemoteDevice(device.getIdentity(), device.getDisplayString());
        for (DefaultRegistryListener l : listeners) {
            l.remoteDeviceDiscoveryStarted(this, undescribed);
        }
        configuration.getSyncProtocolExecutor().execute(new Runnable() {
            public void run() {
                // Fetching the service descriptions fails once the device has left the network.
                boolean reachable = Network.DEVICES.contains(device);
                synchronized (Registry.this) {
                    discovering.remove(udn);
                    if (reachable) {
                        devices.put(udn, device);
                    }
                }
                for (DefaultRegistryListener l : listeners) {
                    if (reachable) {
                        l.remoteDeviceAdded(Registry.this, device);
                    } else {
                        l.remoteDeviceDiscoveryFailed(Registry.this, undescribed, new IOException("No response from " + udn));
                    }
                }
            }
        });
    }

    public void maintain() {
        List<RemoteDevice> gone = new ArrayList<>();
        synchronized (this) {
            for (RemoteDevice d : devices.values()) {
                if (!Network.DEVICES.contains(d)) {
                    gone.add(d);
                }
            }
            devices.values().removeAll(gone);
        }
        for (RemoteDevice d : gone) {
            for (DefaultRegistryListener l : listeners) {
                l.remoteDeviceRemoved(this, d);
            }
        }
        for (RemoteDevice d : Network.DEVICES) {
            discover(d);
        }
    }
}
