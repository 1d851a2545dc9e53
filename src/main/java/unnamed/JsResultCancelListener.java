/*
 * Cancels the pending JavaScript dialog result when the Android dialog is cancelled, for example
 * by Back or a tap outside it. The page then receives no confirmed answer.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultCancelListener implements DialogInterface.OnCancelListener  {

    public final JsResult jsResult;

    public JsResultCancelListener(JsResult jsResult)  {
        this.jsResult = jsResult;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.jsResult.cancel();
    }
}
