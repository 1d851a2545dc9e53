package unnamed;

/** The upload manager's event log; it needs no initialization. */
public class UploadEvents {
    public UploadEvents(UploadManager manager) {
    }
}
