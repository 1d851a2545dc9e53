package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

/** A call on the location API; its result arrives later through a CallResultForwarder. */
public abstract class LocationApiCall {
    public volatile Object result;

    protected LocationApiCall(GoogleApiClient apiClient) {
    }

    public abstract void execute(ApiDefinition.Client client) throws RemoteException;
}
