/*
 * Verifies StartupTask run on the UploadManager host's worker executor. It marks the manager ready
 * and started, creates its storage directory and components, hands the service to settings, and
 * records a first-open time only when none is stored. When a component already exists, it logs a
 * warning but still starts.
 */
package unnamed;

import static org.junit.Assert.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {
    @Test
    public void startsTheManagerOnTheWorkerThreadAndWarnsWhenAComponentIsLeftOut() throws Exception {
        UploadService service = new UploadService() { };
        UploadManager.Host host = new UploadManager.Host(RuntimeEnvironment.getApplication());
        UploadManager m = new UploadManager(host, service);
        host.worker().executor.submit(new StartupTask(m, service)).get();
        assertTrue(m.ready && m.started && m.storage().dir.isDirectory());
        assertFalse(Arrays.asList(m.lifecycle, m.session, m.sync, m.schedule, m.events).contains(null));
        assertSame(service, host.settings.service);
        assertEquals(0, ShadowLog.getLogsForTag("Upload").size());
        assertTrue(host.preferences().firstOpen.get() > 0);

        // A stored first-open value must survive a second startup.
        host.preferences().firstOpen.set(1234);
        m = new UploadManager(host, service);
        // Creating an UploadSync for the manager beforehand produces the warning checked below.
        new UploadSync(m);
        host.worker().executor.submit(new StartupTask(m, service)).get();
        assertEquals(1234, host.preferences().firstOpen.get());
        assertEquals("Not all upload components initialized: 5, 4", ShadowLog.getLogsForTag("Upload").get(0).msg);
        assertTrue(m.started);
        // Calling run directly on the test thread, instead of the worker, throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, new StartupTask(new UploadManager(host, service), service)::run);
    }
}
