/*
 * Builds the key that names a listener by identity and type.
 */
package unnamed;

public final class ListenerKeys {
    private ListenerKeys() {
    }

    public static ListenerRegistry.Key createKey(Object listener, String type) {
        return new ListenerRegistry.Key(listener, type);
    }
}
