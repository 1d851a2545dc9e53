/*
 * Checks that ActivityLifecycleTracker passes the application's activity lifecycle on to callbacks
 * registered through it, and that registration reports failure once its callback registry is gone.
 */
package unnamed;

import static org.junit.Assert.*;
import android.app.Activity;
import android.os.Bundle;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {
    @Test
    public void registeredCallbacksHearTheActivityLifecycle() {
        List<String> heard = new ArrayList<>();
        ActivityLifecycleTracker.ActivityCallbacks callbacks = new ActivityLifecycleTracker.ActivityCallbacks() {
            public void onCreated(Activity a, Bundle b) { heard.add("created"); }
            public void onResumed(Activity a) { heard.add("resumed"); }
            public void onPaused(Activity a) { heard.add("paused"); }
            public void onStopped(Activity a) { heard.add("stopped"); }
        };
        ActivityLifecycleTracker tracker = new ActivityLifecycleTracker(RuntimeEnvironment.getApplication());
        assertTrue(tracker.registerCallbacks(callbacks));
        // One activity goes through setup, pause and stop, which must give exactly four callbacks
        // in this order; setup also resumes, so resumed comes before paused.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertEquals(Arrays.asList("created", "resumed", "paused", "stopped"), heard);

        // With the registry field cleared, registerCallbacks must return false.
        tracker.callbackRegistry = null;
        assertFalse(tracker.registerCallbacks(callbacks));
    }
}
