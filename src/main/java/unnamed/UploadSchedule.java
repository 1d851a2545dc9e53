package unnamed;

public class UploadSchedule extends UploadManager.Component {
    public UploadSchedule(UploadManager manager) {
        super(manager);
    }
}
