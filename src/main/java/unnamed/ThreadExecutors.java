/*
 * Builds executors that each run tasks one at a time on threads made by the given factory. Both
 * are wrapped as unconfigurable, so callers cannot resize or reconfigure the underlying pools.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadExecutors {
    public ThreadExecutors(ExecutorConfig config) {
    }

    public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        // A single core and maximum thread with an unbounded queue means tasks wait in order
        // rather than being rejected. allowCoreThreadTimeOut lets that thread end after 60 idle
        // seconds, and a new one is created for the next task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }

    public final ScheduledExecutorService newScheduledExecutor(ThreadFactory threadFactory) {
        // The scheduled pool keeps one core thread, so scheduled tasks share that one thread.
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
    }
}
