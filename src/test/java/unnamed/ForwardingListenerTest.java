/*
 * Checks that ForwardingListener runs its wrapped target exactly once per onUpdate, whatever the
 * Update is.
 */
package unnamed;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ForwardingListenerTest {
    @Test
    public void anUpdateCallsTheTarget() {
        final int[] calls = {0};
        new ForwardingListener(() -> calls[0]++).onUpdate(new Update() { });
        assertEquals(1, calls[0]);
    }
}
