package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The upload components, their host and storage; StartupTask brings them up on the host's worker thread. */
public class UploadManager {
    public final Host host;
    public final UploadService service;
    public UploadLifecycle lifecycle;
    public UploadSession session;
    public UploadSync sync;
    public UploadSchedule schedule;
    public UploadEvents events;
    /** Components made, and components initialized. */
    public int expected;
    public int initialized;
    public boolean ready;
    public boolean started;
    private final Storage storage;

    public UploadManager(Host host, UploadService service) {
        this.host = host;
        this.service = service;
        this.storage = new Storage(new File(host.context.getFilesDir(), "uploads"));
    }

    public Storage storage() {
        return storage;
    }

    public void start() {
        started = true;
    }

    /** A part of the manager: counted as expected when made, as initialized when initialized. */
    public static abstract class Component {
        protected final UploadManager manager;

        protected Component(UploadManager manager) {
            this.manager = manager;
            manager.expected++;
        }

        public void initialize() {
            manager.initialized++;
        }
    }

    /** The folder the batches wait in. */
    public static class Storage {
        public final File dir;

        Storage(File dir) {
            this.dir = dir;
        }

        public void prepare() {
            dir.mkdirs();
        }
    }

    public static class Host {
        public final Context context;
        public final Settings settings = new Settings();
        public final SystemTimeClock clock = new SystemTimeClock();
        private final Worker worker = new Worker();
        private final Logger logger = new Logger();
        private final Preferences preferences;

        public Host(Context context) {
            this.context = context;
            this.preferences = new Preferences(context.getSharedPreferences("upload", Context.MODE_PRIVATE));
        }

        public Worker worker() {
            return worker;
        }

        public Logger logger() {
            return logger;
        }

        public Preferences preferences() {
            return preferences;
        }
    }

    public static class Settings {
        public UploadService service;
    }

    /** The one thread upload work runs on. */
    public static class Worker {
        private volatile Thread thread;
        public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "upload-worker");
                t.setDaemon(true);
                return thread = t;
            }
        });

        public void checkOnThread() {
            if (Thread.currentThread() != thread) {
                throw new IllegalStateException("Call expected from the upload worker thread");
            }
        }
    }

    public static class Logger {
        public final Warnings warnings = new Warnings();
    }

    public static class Warnings {
        public void warn(String message, Object first, Object second) {
            Log.w("Upload", message + ": " + first + ", " + second);
        }
    }

    public static class Preferences {
        public final LongPreference firstOpen;

        Preferences(SharedPreferences prefs) {
            firstOpen = new LongPreference(prefs, "first_open_time");
        }
    }

    public static class LongPreference {
        private final SharedPreferences prefs;
        private final String key;

        LongPreference(SharedPreferences prefs, String key) {
            this.prefs = prefs;
            this.key = key;
        }

        public long get() {
            return prefs.getLong(key, 0L);
        }

        public void set(long value) {
            prefs.edit().putLong(key, value).apply();
        }
    }
}
