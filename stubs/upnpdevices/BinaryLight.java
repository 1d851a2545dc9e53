// Stand-in for a UPnP BinaryLight on the network (no real device here): its SwitchPower service
// answers GetTarget (RetTargetValue) and SetTarget (NewTargetValue); the light starts off.
package upnpdevices;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.model.types.UDN;

import java.util.UUID;

public class BinaryLight extends RemoteDevice {
    public BinaryLight(String name) {
        super(new DeviceIdentity(new UDN(UUID.randomUUID().toString())), name, new SwitchPower());
    }

    public boolean isOn() {
        return ((SwitchPower) findService(new UDAServiceId("SwitchPower"))).target;
    }

    static class SwitchPower extends Service {
        volatile boolean target;

        SwitchPower() {
            super(new UDAServiceId("SwitchPower"), "GetTarget", "SetTarget");
        }

        public void execute(ActionInvocation invocation) {
            if (invocation.getAction().getName().equals("GetTarget")) {
                invocation.setOutput("RetTargetValue", Boolean.valueOf(target));
            } else {
                target = (Boolean) invocation.getInput("NewTargetValue").getValue();
            }
        }
    }
}
