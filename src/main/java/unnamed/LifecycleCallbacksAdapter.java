/*
 * Relays each of the seven activity lifecycle callbacks one-for-one to an
 * ActivityLifecycleTracker.ActivityCallbacks, passing on the same activity and bundle. Nothing is
 * filtered or buffered, so the callbacks see every event in the order the framework delivers them.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Passes the application's activity lifecycle callbacks on to an ActivityCallbacks. */
public class LifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
    private final ActivityLifecycleTracker.ActivityCallbacks callbacks;

    public LifecycleCallbacksAdapter(ActivityLifecycleTracker.CallbackRegistry registry, ActivityLifecycleTracker.ActivityCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Each override forwards directly, on the thread the framework calls it on.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        callbacks.onCreated(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        callbacks.onStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callbacks.onResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callbacks.onPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        callbacks.onStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // The bundle is passed through as given, so whatever the callbacks write into it is saved
        // with the activity's state.
        callbacks.onSaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        callbacks.onDestroyed(activity);
    }
}
