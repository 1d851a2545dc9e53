/*
 * Verifies that ListenerRegistrationTask, executed against a LocationServiceClient, submits a key
 * built from the listener and the name LocationUpdateListener together with a CallResultForwarder.
 * It then checks that a result fed to that forwarder is stored as the task's result.
 */
package unnamed;

import static org.junit.Assert.*;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ListenerRegistrationTaskTest {
    @Test
    public void registeringSubmitsTheListenersKeyAndAResultForwarder() throws Exception {
        List<Object> submitted = new ArrayList<>();
        LocationUpdateListener listener = location -> { };
        ListenerRegistrationTask task = new ListenerRegistrationTask(new GoogleApiClient() { }, listener);
        task.execute(new LocationServiceClient((key, forwarder) -> {
            submitted.add(key);
            submitted.add(forwarder);
        }));
        assertEquals(ListenerKeys.createKey(listener, "LocationUpdateListener"), submitted.get(0));
        ((CallResultForwarder) submitted.get(1)).onResult("ok");
        assertSame("ok", task.result);
    }
}
