/*
 * Handles a tap on a row of the device list. A device that offers a SwitchPower service has its
 * power target toggled: GetTarget reads the current value, and SetTarget then sends the opposite.
 * A device that offers a ContentDirectory service becomes the activity's selected device, and the
 * screen swaps from the device list to the content list. Both checks run independently, so a
 * device with both services is toggled and also opened.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorvito.hotplayer.HotPlayerActivity;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceId;

public class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    public final HotPlayerActivity activity;

    public DeviceItemClickListener(HotPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem can yield null for the position, and a null item is ignored entirely.
        HotPlayerActivity.DeviceItem item = this.activity.deviceAdapter.getItem(position);
        if (item != null) {
            Service switchPowerService = item.device.findService(new UDAServiceId("SwitchPower"));
            if (switchPowerService != null) {
                Action act = switchPowerService.getAction("GetTarget");
                ActionInvocation getStatusInvocation = new ActionInvocation(act);
                // GetTarget waits for the device, so it runs on the control point's executor, off
                // the UI thread; only its success carries an output to flip. A failure is only
                // printed to stderr.
                this.activity.upnpService.getControlPoint().execute(new ActionCallback(getStatusInvocation) {
                    public void success(ActionInvocation invocation) {
                        // The output is cast to Boolean and negated for the write. For example, a
                        // device reporting true is sent a SetTarget of false.
                        boolean status = (Boolean) invocation.getOutput("RetTargetValue").getValue();
                        Action act = switchPowerService.getAction("SetTarget");
                        ActionInvocation setTargetInvocation = new ActionInvocation(act);
                        setTargetInvocation.setInput("NewTargetValue", !status);
                        // SetTarget is only issued inside GetTarget's success callback, so the
                        // write always follows a completed read. Its own success needs no further
                        // action.
                        activity.upnpService.getControlPoint().execute(new ActionCallback(setTargetInvocation) {
                            public void success(ActionInvocation invocation) {
                            }

                            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                                System.err.println(defaultMsg);
                            }
                        });
                    }

                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        System.err.println(defaultMsg);
                    }
                });
            }
            if (item.device.findService(new UDAServiceId("ContentDirectory")) != null) {
                DeviceIdentity identity = item.device.getIdentity();
                // The device is looked up again in the registry by its UDN rather than taken from
                // the list item. With the true flag, Cling's Registry.getDevice searches only root
                // devices.
                this.activity.selectedDevice = this.activity.upnpService.getRegistry().getDevice(identity.getUdn(), true);
                // The content list is set up and focus is marked as belonging to it before the two
                // lists swap visibility.
                this.activity.setupContentList();
                this.activity.contentFocused = true;
                this.activity.contentList.setVisibility(View.VISIBLE);
                this.activity.deviceList.setVisibility(View.GONE);
            }
        }
    }
}
