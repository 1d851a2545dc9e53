/*
 * Checks that ThreadExecutors builds a single-thread executor and a scheduled executor whose work
 * runs on threads from the given factory. Neither one is an instance of the pool class, so neither
 * can be cast to it to change its configuration.
 */
package unnamed;

import static org.junit.Assert.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ThreadExecutorsTest {
    @Test
    public void executorsRunTasksOnTheFactorysThreadsAndCannotBeReconfigured() throws Exception {
        ThreadFactory factory = r -> new Thread(r, "made");
        ExecutorService single = new ThreadExecutors(null).newSingleThreadExecutor(factory);
        // Vector keeps the worker's adds visible here. The later get on a submitted task waits
        // until all three earlier tasks have run, because a single thread runs them in order.
        List<Integer> order = new Vector<>();
        for (int i = 0; i < 3; i++) {
            int n = i;
            single.execute(() -> order.add(n));
        }
        assertEquals("made", single.submit(() -> Thread.currentThread().getName()).get());
        assertEquals(Arrays.asList(0, 1, 2), order);
        assertFalse(single instanceof ThreadPoolExecutor);

        ScheduledExecutorService scheduled = new ThreadExecutors(null).newScheduledExecutor(factory);
        assertEquals("made", scheduled.schedule(() -> Thread.currentThread().getName(), 5, TimeUnit.MILLISECONDS).get());
        assertFalse(scheduled instanceof ScheduledThreadPoolExecutor);
        single.shutdown();
        scheduled.shutdown();
    }
}
