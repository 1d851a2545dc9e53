package unnamed;

/** A message or its builder, seen for reading. */
public interface MessageView {
}
