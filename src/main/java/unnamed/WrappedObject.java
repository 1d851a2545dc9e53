package unnamed;

/** An object passed across a remote call by reference. */
public final class WrappedObject<T> {
    public final T object;

    public WrappedObject(T object) {
        this.object = object;
    }
}
