/*
 * Task that, when run, reports a paused Activity to the client's lifecycle handler, wrapping the
 * Activity and passing the timestamp with it.
 */
package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityPausedNotifier extends ActivityEventClient.Task {
    public final ActivityEventClient.LifecycleCallbacks callbacks;
    public final Activity activity;

    public ActivityPausedNotifier(ActivityEventClient.LifecycleCallbacks callbacks, Activity activity) {
		// Task is an inner class of the client, so its constructor is invoked on the client
		// reached through the callbacks.
		callbacks.client.super(true);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public final void run() throws RemoteException {
		callbacks.client.lifecycleHandler.onActivityPaused(new WrappedObject<>(activity), timestamp);
    }
}
