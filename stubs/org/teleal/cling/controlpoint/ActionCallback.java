// Stand-in for Cling's ActionCallback (Cling is not served here): run() carries the invocation to
// the device's own service implementation on the calling thread and reports success or failure.
// Like a real request over the network, it is refused on the main thread.
package org.teleal.cling.controlpoint;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;

import upnpdevices.Network;

public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation, ControlPoint controlPoint) {
        this.actionInvocation = actionInvocation;
    }

    protected ActionCallback(ActionInvocation actionInvocation) {
        this(actionInvocation, null);
    }

    public void run() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
        Service service = actionInvocation.getAction().getService();
        if (!Network.DEVICES.contains(service.getDevice())) {
            failure(actionInvocation, null, "Device unreachable: " + service.getDevice().getDisplayString());
            return;
        }
        try {
            service.execute(actionInvocation);
        } catch (ActionException e) {
            failure(actionInvocation, null, e.getMessage());
            return;
        }
        success(actionInvocation);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);

    public static class Default extends ActionCallback {
        public Default(ActionInvocation actionInvocation, ControlPoint controlPoint) {
            super(actionInvocation, controlPoint);
        }

        public void success(ActionInvocation invocation) {
        }

        public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        }
    }
}
