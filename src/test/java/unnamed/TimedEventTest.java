/*
 * Checks the TimedEvent builder and dynamicMethod. Building again after a build leaves the first
 * message unchanged, and unset fields report false from their has method. The default instance
 * returns itself, a cached parser tied to itself, and empty schema info.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GeneratedMessageBase.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TimedEventTest {
    @Test
    public void theBuilderCopiesOnWriteAfterABuildAndDynamicMethodsAnswer() {
        TimedEvent.TimedEventBuilder builder = TimedEvent.newBuilder().setStartTime(5).setLabel("load");
        TimedEvent first = builder.build();
        // Setting fields after a build must copy the message, or first would pick up the end time
        // and the show label.
        TimedEvent second = builder.setEndTime(9).setLabel("show").build();
        assertEquals(Arrays.asList(true, 5L, "load", false), Arrays.asList(first.hasStartTime(), first.getStartTime(), first.getLabel(), first.hasEndTime()));
        assertEquals(Arrays.asList(5L, "show", true, 9L, false, false), Arrays.asList(second.getStartTime(), second.getLabel(), second.hasEndTime(), second.getEndTime(), second.hasTag(), second.hasRatio()));
        // The built message still accepts setTag.
        second.setTag("t");
        assertEquals(Arrays.asList(true, "t"), Arrays.asList(second.hasTag(), second.getTag()));

        TimedEvent d = TimedEvent.DEFAULT_INSTANCE;
        assertSame(d, d.dynamicMethod(GET_DEFAULT_INSTANCE, null, null));
        Object parser = d.dynamicMethod(GET_PARSER, null, null);
        assertSame(parser, d.dynamicMethod(GET_PARSER, null, null));
        assertSame(d, ((DefaultParser<?>) parser).defaultInstance);
        assertEquals("", ((MessageSchemaInfo) d.dynamicMethod(BUILD_MESSAGE_INFO, null, null)).info);
    }
}
