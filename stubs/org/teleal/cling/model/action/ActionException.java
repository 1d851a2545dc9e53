// Stand-in for Cling's ActionException (Cling is not served here): a UPnP error a device's action
// answers with.
package org.teleal.cling.model.action;

public class ActionException extends Exception {
    public ActionException(int errorCode, String message) {
        super(errorCode + " " + message);
    }
}
