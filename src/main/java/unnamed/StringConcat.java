package unnamed;

/** String building: a builder already holding both parts, or the joined text. */
public class StringConcat {
    public static StringBuilder builder(Object first, Object second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
