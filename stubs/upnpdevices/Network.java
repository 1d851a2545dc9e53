// Stand-in for the local network the UPnP devices sit on (no real network here): the devices in
// DEVICES answer the Cling stand-in's search; one removed has left the network.
//   Network.DEVICES.add(new MediaServer("Media Server", folder));
//   Network.DEVICES.add(new BinaryLight("Light"));
package upnpdevices;

import org.teleal.cling.model.meta.RemoteDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Network {
    public static final List<RemoteDevice> DEVICES = new CopyOnWriteArrayList<>();

    private Network() {
    }
}
