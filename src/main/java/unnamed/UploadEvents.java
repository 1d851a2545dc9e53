package unnamed;

/** The upload manager's event log; it needs no initialization. */
public class UploadEvents {
    public final UploadManager manager;

    public UploadEvents(UploadManager manager) {
        this.manager = manager;
    }
}
