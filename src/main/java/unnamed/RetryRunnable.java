/*
 * Re-runs zzbfb.a with the stored owner, view and ad, passing one fewer remaining attempt, so each
 * scheduled run counts the tries down.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.internal.ads.zzato;
import com.google.android.gms.internal.ads.zzbfb;

public final class RetryRunnable implements Runnable {
    public final zzato ad;
    public final int attemptsLeft;
    public final zzbfb owner;
    public final View view;

    public RetryRunnable(zzbfb owner, View view, zzato ad, int attemptsLeft) {
        this.owner = owner;
        this.view = view;
        this.ad = ad;
        this.attemptsLeft = attemptsLeft;
    }

    @Override
    public final void run() {
        // For example, a runnable built with attemptsLeft 3 passes 2 to the call.
        zzbfb.a(this.owner, this.view, this.ad, this.attemptsLeft - 1);
    }
}
