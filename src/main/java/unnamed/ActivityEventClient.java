/*
 * Forwards activity pauses, caught by an Application lifecycle callback, to a LifecycleHandler
 * that may be remote. LifecycleCallbacks wraps each pause in a Task, and execute hands it to the
 * executor, so the handler call runs there and not in the lifecycle callback. A RemoteException
 * from the handler is swallowed and logged only when the task asks for it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.Executor;

/** Passes activity lifecycle events to a (possibly remote) lifecycle handler on an executor. */
public class ActivityEventClient {
    public interface LifecycleHandler {
        void onActivityPaused(WrappedObject<Activity> activity, long timestampMillis) throws RemoteException;
    }

    public final LifecycleHandler lifecycleHandler;
    private final Executor executor;

    public ActivityEventClient(LifecycleHandler lifecycleHandler, Executor executor) {
        this.lifecycleHandler = lifecycleHandler;
        this.executor = executor;
    }

    /** A call to the handler, stamped with the time it was made. */
    public abstract class Task {
        /**
         * The time is fixed when the task is built, that is at the lifecycle event, not when the
         * executor later runs it.
         */
        public final long timestamp = System.currentTimeMillis();
        public final boolean logFailure;

        public Task(boolean logFailure) {
            this.logFailure = logFailure;
        }

        public abstract void run() throws RemoteException;
    }

    /**
     * Returns at once, and the task runs whenever the executor schedules it, so the order between
     * tasks depends on the executor.
     */
    public void execute(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RemoteException e) {
                    if (task.logFailure) {
                        Log.w("ActivityEventClient", "Lifecycle call failed", e);
                    }
                }
            }
        });
    }

    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public final ActivityEventClient client;

        public LifecycleCallbacks(ActivityEventClient client) {
            this.client = client;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Queues the pause for the handler rather than calling it inside the framework
            // callback.
            client.execute(new ActivityPausedNotifier(this, activity));
        }

        /**
         * The remaining callbacks are empty, so pauses are the only events that reach the handler.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
