package unnamed;

public class SystemTimeClock {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
