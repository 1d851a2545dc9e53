package unnamed;

public class UploadSync extends UploadManager.Component {
    public UploadSync(UploadManager manager) {
        super(manager);
    }
}
