/*
 * Wraps one listener and a Handler on the given looper. notifyListener posts each notification, so
 * the Notifier runs later on that looper's thread, in posting order, after the call has returned.
 * A null listener sends every notification to onNotifyFailed instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Holds one listener and hands it notifications on the looper it was registered with. */
public final class ListenerRegistry<L> {
    public interface Notifier {
        void notifyListener(Object listener);

        void onNotifyFailed();
    }

    /** Names a listener by identity and type. */
    public static final class Key {
        private final Object listener;
        private final String type;

        public Key(Object listener, String type) {
            this.listener = listener;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            // Listeners are compared by reference, not equals, so two equal but distinct listener
            // objects give different keys; type must not be null.
            return o instanceof Key && ((Key) o).listener == listener && ((Key) o).type.equals(type);
        }

        @Override
        public int hashCode() {
            // Uses identityHashCode so that it agrees with the reference comparison in equals.
            return System.identityHashCode(listener) * 31 + type.hashCode();
        }
    }

    private final Handler handler;
    private final L listener;

    public ListenerRegistry(L listener, Looper looper) {
        this.listener = listener;
        this.handler = new Handler(looper);
    }

    public void notifyListener(final Notifier notifier) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    notifier.onNotifyFailed();
                } else {
                    notifier.notifyListener(listener);
                }
            }
        });
    }
}
