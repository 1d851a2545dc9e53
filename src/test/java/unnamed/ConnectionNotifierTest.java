/*
 * Verifies that ConnectionNotifier, run with a ConnectionHolder over a ConnectionRegistry, calls
 * onServiceDisconnected with its ComponentName on every registered ServiceConnection, in the order
 * they were added.
 */
package unnamed;

import static org.junit.Assert.*;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ConnectionNotifierTest {
    @Test
    public void aDisconnectionReachesEveryConnection() {
        List<String> got = new ArrayList<>();
        ConnectionRegistry registry = new ConnectionRegistry();
        // Two connections, tagged a and b, record their tag with the class name, so the expected
        // list proves both the order and that each connection got the same component.
        for (String id : new String[]{"a", "b"}) {
            registry.connections.add(new ServiceConnection() {
                public void onServiceConnected(ComponentName n, IBinder b) { }
                public void onServiceDisconnected(ComponentName n) { got.add(id + " " + n.getClassName()); }
            });
        }
        new ConnectionNotifier(new ConnectionHolder(registry), new ComponentName("pkg", "pkg.Svc")).run();
        assertEquals(Arrays.asList("a pkg.Svc", "b pkg.Svc"), got);
    }
}
