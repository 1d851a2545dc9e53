package unnamed;

import android.app.Activity;
import android.os.RemoteException;

public final class ActivityPausedNotifier extends ActivityEventClient.Task {
    public final ActivityEventClient.LifecycleCallbacks outer;
    public final Activity activity;

    public ActivityPausedNotifier(ActivityEventClient.LifecycleCallbacks outer, Activity activity) {
		outer.this$0.super(true);
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void run() throws RemoteException {
		outer.this$0.lifecycleHandler.onActivityPaused(new WrappedObject<>(activity), timestamp);
    }
}
