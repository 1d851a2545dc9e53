/*
 * Checks that a LocationDispatcher passed to ListenerRegistry.notifyListener delivers its Location
 * to the registry's listener, through the looper the registry was given.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.location.Location;
import android.os.Looper;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LocationDispatcherTest {
    @Test
    public void theLocationReachesTheRegisteredListener() {
        List<Location> got = new ArrayList<>();
        ListenerRegistry<LocationUpdateListener> registry = new ListenerRegistry<>(got::add, Looper.getMainLooper());
        Location location = new Location("gps");
        registry.notifyListener(new LocationDispatcher(location));
        // Idling runs whatever notifyListener queued on the main looper before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(location), got);
    }
}
