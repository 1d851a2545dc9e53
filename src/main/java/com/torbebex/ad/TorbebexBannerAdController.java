/*
 * Drives refreshing for one TorbebexAdView. It owns a single thread that runs RunAd, which calls
 * loadAd every refreshInterval seconds while the view is visible and not held. viewAd(false) sets
 * the hold flag, and viewAd(true) clears it and wakes the waiting thread. closeAd interrupts the
 * thread for good.
 */
package com.torbebex.ad;

import java.lang.ref.WeakReference;

public class TorbebexBannerAdController {
    public static final String className = "TorbebexBannerAdController";

    public boolean visible;
    public TorbebexAdView adView;
    public final RunAd runAd;
    public final Thread runAdThread;

    public TorbebexBannerAdController(TorbebexAdView adView) {
        this.adView = adView;
        runAd = new RunAd(this.adView);
        runAdThread = new Thread(runAd, "AdViewUpdater");
    }

    public void closeAd() {
        if (runAdThread != null && runAdThread.isAlive()) {
            // An interrupt during the sleep or the wait makes run return. After that the thread
            // cannot be started again, so a fresh controller is needed.
            runAdThread.interrupt();
        }

        viewAd(false);
        adView = null;
    }
    public void viewAd(boolean setVisible) {
        visible = setVisible;

        if (visible) {
            if (adView == null)
                return;

            if (!adView.isInForeground())
                return;

            // Thread.start throws if the thread was already started and has since ended. That
            // exception is caught, so a finished thread simply stays stopped.
            if (runAdThread != null) {
                if (runAd.bHold) {
                    runAd.push();
                }
                try {
                    if (!runAdThread.isAlive())
                        runAdThread.start();
                } catch (Exception e) {
                }
            }
        } else if (runAd != null) {
            runAd.hold();
        }
    }



    public final class RunAd implements Runnable {
        public final WeakReference<TorbebexAdView> weakReferenceAdview;
        public final Object lock = new Object();

        public boolean bHold = false;

        public RunAd(TorbebexAdView adView) {
            weakReferenceAdview = new WeakReference<TorbebexAdView>(adView);
        }

        public void hold() {
            synchronized (lock) {
                bHold = true;
            }
        }

        public void push() {
            synchronized (lock) {
                bHold = false;
                lock.notifyAll();
            }
        }

        /**
         * Each pass loads only if the view is in the foreground, not held and shown, then sleeps
         * refreshInterval seconds (60 gives 60000 ms). It then blocks on the lock until push
         * clears bHold. Without autoRefresh, run makes at most one attempt.
         */
        @Override
        public void run() {
            TorbebexAdView adview = weakReferenceAdview.get();

            if (adview.isAutoRefresh()) {
                while (true) {
                    try {
                        if (adview.isInForeground()) {
                            if (!bHold) {
                                if (adview.isShown()) {
                                    adview.loadAd();
                                }
                            }

                            Thread.sleep(adview.getRefreshInterval() * 1000);
                        } else {
                            bHold = true;
                        }
                    } catch (Exception e) {
                        return;
                    }

                    synchronized (lock) {
                        while (bHold) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }

                    if (Thread.interrupted()) {
                        break;
                    }
                }
            } else {
                try {
                    if (adview.isInForeground()) {
                        if (!bHold) {
                            if (adview.isShown()) {
                                adview.loadAd();
                            }
                        }
                    } else {
                        bHold = true;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
