/*
 * Runs the UPnP stack as an Android service with a configuration whose only change is a 7000 ms
 * interval between registry maintenance passes.
 */
package com.lorvito.hotplayer;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

public class HotPlayerUpnpService extends AndroidUpnpServiceImpl{
    @Override
    public AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
        return new AndroidUpnpServiceConfiguration(wifiManager) {
			@Override
			public int getRegistryMaintenanceIntervalMillis() {
				return 7000;
			}
		};
    }
}
