// Stand-in for Cling's Service (Cling is not served here): a device's service with its actions;
// execute is the device's own implementation of them, which ActionCallback reaches.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.types.UDAServiceId;

import java.util.HashMap;
import java.util.Map;

public abstract class Service {
    private final UDAServiceId serviceId;
    private final Map<String, Action> actions = new HashMap<>();
    Device device;

    protected Service(UDAServiceId serviceId, String... actionNames) {
        this.serviceId = serviceId;
        for (String name : actionNames) {
            actions.put(name, new Action(name, this));
        }
    }

    public UDAServiceId getServiceId() {
        return serviceId;
    }

    public Action getAction(String name) {
        return actions.get(name);
    }

    public Device getDevice() {
        return device;
    }

    public abstract void execute(ActionInvocation invocation) throws ActionException;
}
