/*
 * Checks that JsResultCancelListener, set as an AlertDialog's cancel listener, cancels the wrapped
 * JsResult when the dialog is cancelled.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.JsResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class JsResultCancelListenerTest {
    @Test
    public void cancellingTheDialogCancelsTheResult() {
        JsResult result = new JsResult(null);
        AlertDialog dialog = new AlertDialog.Builder(RuntimeEnvironment.getApplication())
                .setOnCancelListener(new JsResultCancelListener(result)).create();
        dialog.show();
        dialog.cancel();
        // Dialog cancel sends its callback as a message on the main looper, so the looper must be
        // idled before the shadow can show the cancel.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(result).wasCancelled());
    }
}
