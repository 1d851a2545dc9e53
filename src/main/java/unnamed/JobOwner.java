package unnamed;

/** Runs jobs; failures go to its logger when it has one. */
public class JobOwner {
    public JobLogger logger;

    public JobOwner(JobLogger logger) {
        this.logger = logger;
    }
}
