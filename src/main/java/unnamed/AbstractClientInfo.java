/*
 * Base of the client info records, with ClientType naming the single client kind.
 */
package unnamed;

public abstract class AbstractClientInfo {
    public enum ClientType {
        ANDROID_FIREBASE
    }
}
