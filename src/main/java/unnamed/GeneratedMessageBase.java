package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of generated messages. A message answers the numbered methods below in dynamicMethod; a
 * builder edits a mutable instance and copies it before editing once it has been built.
 */
public abstract class GeneratedMessageBase<M extends GeneratedMessageBase<M, B>, B extends GeneratedMessageBase.BuilderBase<M, B>> implements Cloneable {
    public static final int NEW_MUTABLE_INSTANCE = 1;
    public static final int NEW_BUILDER = 2;
    public static final int BUILD_MESSAGE_INFO = 3;
    public static final int GET_DEFAULT_INSTANCE = 4;
    public static final int GET_PARSER = 5;

    public static final Map<Class<?>, GeneratedMessageBase<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method, Object input, Object extra);

    @SuppressWarnings("unchecked")
    public final B createBuilder() {
        return (B) dynamicMethod(NEW_BUILDER, null, null);
    }

    @SuppressWarnings("unchecked")
    final M copy() {
        try {
            return (M) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class DefaultParser<T extends GeneratedMessageBase<T, ?>> implements MessageParser<T> {
        public final T defaultInstance;

        public DefaultParser(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    public static abstract class BuilderBase<M extends GeneratedMessageBase<M, B>, B extends BuilderBase<M, B>> {
        public M instance;
        public boolean built;

        @SuppressWarnings("unchecked")
        protected BuilderBase(M defaultInstance) {
            this.instance = (M) defaultInstance.dynamicMethod(NEW_MUTABLE_INSTANCE, null, null);
        }

        /** Gives the builder its own instance so the one already built stays as it was. */
        protected void copyOnWrite() {
            instance = instance.copy();
        }

        public M build() {
            built = true;
            return instance;
        }
    }
}
