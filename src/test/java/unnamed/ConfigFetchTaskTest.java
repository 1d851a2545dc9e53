/*
 * Checks that the future from ConfigFetchTask.zzf holds the value mapped to the task's key in
 * zzbyu, whatever argument zzf gets.
 */
package unnamed;

import static org.junit.Assert.*;
import com.google.android.gms.internal.ads.zzbyu;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTaskTest {
    @Test
    public void theFutureAnswersTheKeysValue() throws Exception {
        zzbyu source = new zzbyu(Collections.singletonMap("banner", "320x50"), Runnable::run);
        assertEquals("320x50", new ConfigFetchTask(source, "banner").zzf("ignored").get());
    }
}
