package unnamed;

import android.os.RemoteException;

/** The client of the location service; listener changes go through its listener manager. */
public class LocationServiceClient implements ApiDefinition.Client {
    public interface ListenerManager {
        void submit(ListenerRegistry.Key key, CallResultForwarder forwarder) throws RemoteException;
    }

    public final ListenerManager listenerManager;

    public LocationServiceClient(ListenerManager listenerManager) {
        this.listenerManager = listenerManager;
    }
}
