package unnamed;

/** Holds the registry whose connections hear about the service's connection state. */
public class ConnectionHolder {
    public final ConnectionRegistry registry;

    public ConnectionHolder(ConnectionRegistry registry) {
        this.registry = registry;
    }
}
