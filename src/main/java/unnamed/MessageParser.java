package unnamed;

/** Makes messages of one type. */
public interface MessageParser<T> {
}
