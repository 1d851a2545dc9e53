/*
 * Verifies that an ActivityEventClient, hooked into the application through its
 * LifecycleCallbacks, hands the paused activity and a wall-clock time to its handler.
 * Runnable::run as the second argument runs the handler inline, so the list is filled by the time
 * pause returns.
 */
package unnamed;

import static org.junit.Assert.*;
import android.app.Activity;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ActivityPausedNotifierTest {
    @Test
    public void thePausedActivityAndTheTaskTimeReachTheHandler() {
        List<Object> got = new ArrayList<>();
        ActivityEventClient client = new ActivityEventClient((a, time) -> got.addAll(Arrays.asList(a.object, time)), Runnable::run);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityEventClient.LifecycleCallbacks(client));
        // The reported time must fall between this reading and one taken after the pause.
        long before = System.currentTimeMillis();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().pause().get();
        assertSame(activity, got.get(0));
        assertTrue((Long) got.get(1) >= before && (Long) got.get(1) <= System.currentTimeMillis());
    }
}
