/*
 * Builds an UploadManager's components in a fixed order and marks the manager ready before
 * starting it. Each component is constructed with the manager and initialized, and only then
 * stored on it, so later components see the earlier ones already in place. After setup, storage is
 * prepared, a first-open time is recorded once, and start() runs last.
 */
package unnamed;

public final class StartupTask implements Runnable {
    public final UploadManager owner;
    public final UploadService service;

    public StartupTask(UploadManager uploadManager, UploadService uploadService) {
        this.owner = uploadManager;
        this.service = uploadService;
    }

    @Override
    public final void run() {
        UploadManager manager = this.owner;
        manager.host.worker().checkOnThread();
        UploadLifecycle lifecycle = new UploadLifecycle(manager);
        lifecycle.initialize();
        manager.lifecycle = lifecycle;
        manager.host.settings.service = manager.service;
        UploadSession session = new UploadSession(manager);
        session.initialize();
        manager.session = session;
        UploadSync sync = new UploadSync(manager);
        sync.initialize();
        manager.sync = sync;
        UploadSchedule schedule = new UploadSchedule(manager);
        schedule.initialize();
        manager.schedule = schedule;
        manager.events = new UploadEvents(manager);
        // A mismatch between the expected and initialized counts is only logged as a warning;
        // startup continues and ready is still set.
        if (manager.expected != manager.initialized) {
            manager.host.logger().warnings.warn("Not all upload components initialized", manager.expected, manager.initialized);
        }
        manager.ready = true;
        manager.host.worker().checkOnThread();
        manager.storage().prepare();
        // The first-open time is written only while the stored value is 0, so later startups keep
        // the first recorded time.
        if (manager.host.preferences().firstOpen.get() == 0L) {
            manager.host.preferences().firstOpen.set(manager.host.clock.currentTimeMillis());
        }
        // start() runs only after every component is stored, storage is prepared and the
        // first-open time is set.
        manager.start();
    }
}
