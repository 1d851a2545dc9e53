/*
 * Lets callers observe activity lifecycle events across the whole application. The constructor
 * resolves the Application from any Context and creates a registry bound to it. registerCallbacks
 * wraps an ActivityCallbacks in an adapter, registers that adapter with the Application and
 * records it in the registry's set.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleTracker {
    public final Application application;
    public CallbackRegistry callbackRegistry;

    /**
     * Holds the Application that callbacks are registered on, along with every adapter registered
     * through it.
     */
    public static class CallbackRegistry {
        public final Application application;
        public final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();

        public CallbackRegistry(Application application) {
            this.application = application;
        }
    }

    /**
     * Only the created, paused and stopped hooks must be implemented; the other hooks do nothing
     * unless overridden.
     */
    public static abstract class ActivityCallbacks {
        public abstract void onCreated(Activity activity, Bundle bundle);

        public abstract void onPaused(Activity activity);

        public abstract void onStopped(Activity activity);

        public void onDestroyed(Activity activity) {
        }

        public void onSaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onStarted(Activity activity) {
        }

        public void onResumed(Activity activity) {
        }
    }

    public ActivityLifecycleTracker(Context context) {
        // getApplicationContext lets an Activity or Service context still yield the Application;
        // the cast throws if that context is not an Application.
        application = (Application) context.getApplicationContext();
        this.callbackRegistry = new CallbackRegistry(this.application);
    }

    public boolean registerCallbacks(ActivityCallbacks activityCallbacks) {
        if (this.callbackRegistry != null) {
            CallbackRegistry callbackRegistry = this.callbackRegistry;
            if (callbackRegistry.application != null) {
                // A new adapter is made on each call, so registering the same ActivityCallbacks
                // twice gives two separate registrations with the Application.
                LifecycleCallbacksAdapter adapter = new LifecycleCallbacksAdapter(callbackRegistry, activityCallbacks);
                callbackRegistry.application.registerActivityLifecycleCallbacks(adapter);
                callbackRegistry.callbacks.add(adapter);
                return true;
            }
        }
        // Reached when there is no registry or it has no Application; nothing is registered in
        // that case.
        return false;
    }
}
