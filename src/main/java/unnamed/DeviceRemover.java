package unnamed;

import com.lorvito.hotplayer.HotPlayerActivity;

import org.teleal.cling.model.meta.Device;

import java.lang.reflect.Field;

/**
 * Removes a device's row from the activity's deviceAdapter; DeviceRegistryListener posts it to the
 * UI thread. The twin of DeviceRegistryListener.DeviceUpdater, made outside the listener: the
 * listener is an inner class of the activity and exposes no accessor, so the activity is its
 * enclosing instance.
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
        HotPlayerActivity activity = null;
        try {
            for (Field f : registryListener.getClass().getDeclaredFields()) {
                if (f.getType() == HotPlayerActivity.class) {
                    f.setAccessible(true);
                    activity = (HotPlayerActivity) f.get(registryListener);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // DeviceItem equality follows the device, so this removes the row listed for it.
        activity.deviceAdapter.remove(activity.new DeviceItem(device));
    }
}
