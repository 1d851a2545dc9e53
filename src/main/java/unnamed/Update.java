package unnamed;

/** An update a Listener is told about. */
public interface Update {
}
