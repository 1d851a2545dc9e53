/*
 * Immutable pairing of a name with a Value, both fixed at construction.
 */
package unnamed;

public class NamedValue {
    public final String name;
    public final Value    value;

    public NamedValue(String name, Value value) {
        this.name = name;
        this.value = value;
    }
}
