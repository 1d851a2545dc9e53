package unnamed;

/** Settings handed to ThreadExecutors; the executors it makes need none of them. */
public interface ExecutorConfig {
}
