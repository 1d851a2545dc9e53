package unnamed;

public abstract class AbstractClientInfo {
    public enum ClientType {
        UNKNOWN,
        ANDROID_FIREBASE
    }
}
