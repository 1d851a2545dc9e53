/*
 * Checks that JobExceptionHandler reports an uncaught job exception to its JobOwner's logger with
 * a fixed message and the original throwable, and does nothing when that logger is null.
 */
package unnamed;

import static org.junit.Assert.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class JobExceptionHandlerTest {
    @Test
    public void aFailedJobIsLoggedWhenThereIsALogger() {
        List<Object> logged = new ArrayList<>();
        RuntimeException boom = new RuntimeException("boom");
        JobOwner owner = new JobOwner((message, cause) -> logged.addAll(Arrays.asList(message, cause)));
        new JobExceptionHandler(owner).uncaughtException(Thread.currentThread(), boom);
        assertEquals("Job execution failed", logged.get(0));
        assertSame(boom, logged.get(1));

        // With no logger, a second failure must not throw and must add nothing, so the list stays
        // at two entries.
        owner.logger = null;
        new JobExceptionHandler(owner).uncaughtException(Thread.currentThread(), boom);
        assertEquals(2, logged.size());
    }
}
