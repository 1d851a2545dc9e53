package unnamed;

public final class SystemProps {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private SystemProps() {
    }
}
