package unnamed;

/** The service the upload manager sends to. */
public interface UploadService {
}
