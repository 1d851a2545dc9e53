package unnamed;

/**
 * What is left of the debug logging: the text a log line would carry is still built, but nothing
 * is written.
 */
public class DebugLog {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /** Joins the text and the number, as a log line would show them. */
    public static String concat(String text, Object number) {
        return text + number;
    }
}
