/*
 * Verifies that a MessageHandlerCallback used as a Handler.Callback passes each message to its
 * receiver and reports it as handled, so the Handler's own handleMessage never runs.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerCallbackTest {
    @Test
    public void theReceiverTakesEveryMessageAndTheHandlerNone() {
        List<String> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), new MessageHandlerCallback(m -> got.add("receiver " + m.what))) {
            public void handleMessage(Message m) { got.add("handler " + m.what); }
        };
        handler.sendEmptyMessage(7);
        // Message 7 is delivered once the main looper is idled, and the single entry proves the
        // handler was skipped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("receiver 7"), got);
    }
}
