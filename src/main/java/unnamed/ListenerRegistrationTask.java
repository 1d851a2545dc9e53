/*
 * Location API call that, when executed against a client, submits the listener under a key built
 * from it and the LocationUpdateListener simple name, together with a forwarder that carries this
 * call's result back.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

public final class ListenerRegistrationTask extends LocationApiCall {
    public final LocationUpdateListener listener;

    public ListenerRegistrationTask(GoogleApiClient googleApiClient, LocationUpdateListener locationListener) {
        super(googleApiClient);
        listener = locationListener;
    }

    @Override
    public final void execute(ApiDefinition.Client handle) throws RemoteException {
        // The handle must be a LocationServiceClient or the cast throws.
        LocationServiceClient client = (LocationServiceClient)  handle;
        ListenerRegistry.Key key = ListenerKeys.createKey(listener, LocationUpdateListener.class.getSimpleName());
        CallResultForwarder forwarder = new CallResultForwarder(this);
        client.listenerManager.submit(key, forwarder);
    }
}
