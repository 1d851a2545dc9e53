/*
 * Wraps a listener so that running the task reports an ad-opened event through it; the
 * notification can then be handed to any executor or handler as a task.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzamf;
import com.google.android.gms.internal.ads.zzayu;

public final class AdOpenedNotifier implements Runnable {
    public final zzamf listener;

    public AdOpenedNotifier(zzamf listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            this.listener.a.onAdOpened();
        } catch (RemoteException e) {
            zzayu.zze("#007 Could not call remote method.", e);
        }
    }
}
