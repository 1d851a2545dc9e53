package unnamed;

/** An API served by a client connection. */
public final class ApiDefinition {
    private ApiDefinition() {
    }

    /** The connected client an API call runs on. */
    public interface Client {
    }
}
