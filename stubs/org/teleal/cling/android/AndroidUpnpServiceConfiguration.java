// Stand-in for Cling's AndroidUpnpServiceConfiguration (Cling is not served here): the registry
// maintenance interval and the executor that runs actions and device descriptions.
package org.teleal.cling.android;

import android.net.wifi.WifiManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AndroidUpnpServiceConfiguration {
    private ExecutorService executor;

    public AndroidUpnpServiceConfiguration(WifiManager wifiManager) {
    }

    public int getRegistryMaintenanceIntervalMillis() {
        return 1000;
    }

    public synchronized ExecutorService getSyncProtocolExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "upnp-sync");
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }

    public synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
