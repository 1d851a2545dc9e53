/*
 * Checks that AppEventDispatcher passes the name and data from its constructor, unchanged, to the
 * AppEventHandler handed to zzp.
 */
package unnamed;

import static org.junit.Assert.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppEventDispatcherTest {
    @Test
    public void theListenerGetsTheEventsNameAndData() {
        List<String> got = new ArrayList<>();
        new AppEventDispatcher("reward", "10").zzp((AppEventHandler) (name, data) -> got.add(name + "=" + data));
        assertEquals(Arrays.asList("reward=10"), got);
    }
}
