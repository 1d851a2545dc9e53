// Stand-in for Cling's UpnpResponse (Cling is not served here): the status of a device's answer,
// named in ActionCallback.failure; the stand-in devices answer in process, so none is made.
package org.teleal.cling.model.message;

public class UpnpResponse {
}
