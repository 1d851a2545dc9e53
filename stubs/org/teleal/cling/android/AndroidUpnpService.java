// Stand-in for Cling's AndroidUpnpService (Cling is not served here): what the bound
// AndroidUpnpServiceImpl hands its clients.
package org.teleal.cling.android;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public interface AndroidUpnpService {
    AndroidUpnpServiceConfiguration getConfiguration();

    Registry getRegistry();

    ControlPoint getControlPoint();
}
