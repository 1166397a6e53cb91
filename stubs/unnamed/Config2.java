// Declarations only: stands for the gms measurement upload-controller host that RetryTask kind 23 initialises.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every method throws UnsupportedOperationException instead of doing its work.
 */
public class Config2 {
    public ConfigTask pendingTask;
    public DatabaseHelper database;
    public ClientSource source;
    public AlarmReceiver receiver;
    public CleanerComponent cleaner;
    public ServiceBinder binder;
    public UploadComponent uploader;
    public UploadTrigger trigger;
    public int initializedCount;
    public int expectedCount;
    public final AtomicBoolean initialized = new AtomicBoolean();

    public static void checkReady(Object component) {
        throw new UnsupportedOperationException();
    }

    public Executor getExecutor() {
        throw new UnsupportedOperationException();
    }

    public ErrorLogger getLogger() {
        throw new UnsupportedOperationException();
    }

    public Object getClock() {
        throw new UnsupportedOperationException();
    }

    public Scheduler getScheduler() {
        throw new UnsupportedOperationException();
    }

    public void startUploads() {
        throw new UnsupportedOperationException();
    }

    public static final class Executor {
        public void checkThread() {
            throw new UnsupportedOperationException();
        }
    }
}
