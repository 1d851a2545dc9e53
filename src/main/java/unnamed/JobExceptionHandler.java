/*
 * Logs an uncaught exception from a job thread through the owner's logger, and does nothing when
 * that logger is null.
 */
package unnamed;

public final class JobExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final JobOwner owner;

    public JobExceptionHandler(JobOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // The logger is read once into a local so the null check and the call see the same value.
        JobLogger logger = this.owner.logger;
        if (logger != null) {
            logger.error("Job execution failed", e);
        }
    }
}
