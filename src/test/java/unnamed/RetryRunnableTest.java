/*
 * Checks that RetryRunnable calls its zzbfb owner's check with one fewer attempt on each run. An
 * unlaid view is rechecked until attempts reach zero without the callback firing, while a laid-out
 * view fires the callback after the first check.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.internal.ads.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RetryRunnableTest {
    @Test
    public void eachRunGivesOneFewerAttempt() {
        List<String> seen = new ArrayList<>();
        zzbfb owner = new zzbfb() {
            public void check(View view, zzato ad, int attemptsLeft) {
                seen.add("check " + attemptsLeft);
                super.check(view, ad, attemptsLeft);
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        new RetryRunnable(owner, view, v -> seen.add("ready"), 3).run();
        // The later checks run from the main looper, which is advanced a full second so that all
        // posted retries run, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("check 2", "check 1", "check 0"), seen);

        seen.clear();
        view.layout(0, 0, 10, 10);
        new RetryRunnable(owner, view, v -> seen.add("ready"), 3).run();
        assertEquals(Arrays.asList("check 2", "ready"), seen);
    }
}
