package unnamed;

import com.lorvito.hotplayer.HotPlayerActivity;

import org.teleal.cling.model.meta.Device;

/**
 * Removes a device's row from the activity's deviceAdapter; DeviceRegistryListener posts it to the
 * UI thread. The twin of DeviceRegistryListener.DeviceUpdater, made outside the listener.
 */
public class DeviceRemover implements Runnable {
    public final HotPlayerActivity.DeviceRegistryListener registryListener;
    public final Device device;

    public DeviceRemover(HotPlayerActivity.DeviceRegistryListener registryListener, Device device) {
        this.registryListener = registryListener;
        this.device = device;
    }

    @Override
    public void run() {
        HotPlayerActivity activity = registryListener.activity();
        // DeviceItem equality follows the device, so this removes the row listed for it.
        activity.deviceAdapter.remove(activity.new DeviceItem(device));
    }
}
