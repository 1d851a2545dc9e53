package unnamed;

/** Maps a GeneratedMessageBase method number to the case a message's dynamicMethod switches on. */
public final class MessageMethodMap {
    public static final int[] indices = {1, 2, 3, 4, 5, 6, 7};

    private MessageMethodMap() {
    }
}
