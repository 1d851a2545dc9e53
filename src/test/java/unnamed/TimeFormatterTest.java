/*
 * Checks TimeFormatter.format on milliseconds: leftover milliseconds are dropped, times under an
 * hour print as m:ss, and times from one hour on print as h:mm:ss; for example, 36,123,000 ms is
 * 10 h 2 min 3 s.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    @Test
    public void minutesAndSecondsThenHoursFromOneHourOn() {
        assertEquals("0:00", TimeFormatter.format(999));
        assertEquals("1:05", TimeFormatter.format(65_000));
        assertEquals("59:59", TimeFormatter.format(3_599_999));
        assertEquals("1:00:00", TimeFormatter.format(3_600_000));
        assertEquals("10:02:03", TimeFormatter.format(36_123_000));
    }
}
