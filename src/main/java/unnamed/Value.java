package unnamed;

/** A value held under a name (see NamedValue). */
public interface Value {
}
