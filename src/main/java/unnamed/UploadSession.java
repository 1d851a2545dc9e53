package unnamed;

public class UploadSession extends UploadManager.Component {
    public UploadSession(UploadManager manager) {
        super(manager);
    }
}
