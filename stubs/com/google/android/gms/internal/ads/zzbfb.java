// Stand-in for the Mobile Ads SDK's internal view check (not served here): tells the ad once its
// view has been laid out with a size, else retries later while attempts are left.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import unnamed.RetryRunnable;

public class zzbfb {
    public static final long RETRY_DELAY_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void a(zzbfb owner, View view, zzato ad, int attemptsLeft) {
        owner.check(view, ad, attemptsLeft);
    }

    public void check(View view, zzato ad, int attemptsLeft) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            ad.onViewReady(view);
        } else if (attemptsLeft > 0) {
            handler.postDelayed(new RetryRunnable(this, view, ad, attemptsLeft), RETRY_DELAY_MS);
        }
    }
}
