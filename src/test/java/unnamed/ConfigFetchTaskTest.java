package unnamed;

import static org.junit.Assert.*;
import com.google.android.gms.internal.ads.zzbyu;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTaskTest {
    @Test
    public void theFutureAnswersTheKeysValue() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        zzbyu source = new zzbyu(Collections.singletonMap("banner", "320x50"), executor);
        assertEquals("320x50", new ConfigFetchTask(source, "banner").zzf("ignored").get());
        executor.shutdown();
    }
}
