// Stand-in for Cling's AndroidUpnpServiceImpl (Cling is not served here): an Android service that
// makes its configuration through createConfiguration(WifiManager), a registry and a control point
// over the in-process network (upnpdevices.Network), and runs registry maintenance at the
// configuration's interval. Maintenance runs on the main looper here, so the looper clock steps it.
package org.teleal.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    protected AndroidUpnpServiceConfiguration configuration;
    protected Registry registry;
    protected ControlPoint controlPoint;
    protected final Binder binder = new Binder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maintainer = new Runnable() {
        public void run() {
            // Scheduled first, so the next run comes a whole interval after this one starts.
            handler.postDelayed(this, configuration.getRegistryMaintenanceIntervalMillis());
            registry.maintain();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        configuration = createConfiguration((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        registry = new Registry(configuration);
        controlPoint = new ControlPoint(configuration, registry);
        handler.postDelayed(maintainer, configuration.getRegistryMaintenanceIntervalMillis());
    }

    public AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
        return new AndroidUpnpServiceConfiguration(wifiManager);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(maintainer);
        configuration.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        public AndroidUpnpServiceConfiguration getConfiguration() {
            return configuration;
        }

        public Registry getRegistry() {
            return registry;
        }

        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
