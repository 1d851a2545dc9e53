/*
 * Checks that running AdOpenedNotifier reports the open through the wrapped zzamf exactly once,
 * and that a RemoteException thrown there is caught and logged under the Ads tag, with the
 * exception attached, instead of escaping run.
 */
package unnamed;

import static org.junit.Assert.*;
import android.os.RemoteException;
import com.google.android.gms.internal.ads.zzamf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdOpenedNotifierTest {
    @Test
    public void openedIsReportedAndARemoteFailureIsLogged() {
        final int[] opened = {0};
        new AdOpenedNotifier(new zzamf(() -> opened[0]++)).run();
        assertEquals(1, opened[0]);

        new AdOpenedNotifier(new zzamf(() -> { throw new RemoteException("gone"); })).run();
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Ads").get(0);
        assertEquals("#007 Could not call remote method.", item.msg);
        assertEquals("gone", item.throwable.getMessage());
    }
}
