package unnamed;

public class UploadLifecycle extends UploadManager.Component {
    public UploadLifecycle(UploadManager manager) {
        super(manager);
    }
}
