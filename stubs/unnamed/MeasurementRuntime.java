// Declarations only: stands for the gms measurement runtime object (zzio) with its components.
package unnamed;

import android.content.Context;
import android.os.Bundle;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementRuntime {
    public Context context;
    public ErrorLogger logger;
    public TaskQueue taskQueue;
    public MeasurementScheduler scheduler;
    public Statistics statistics;
    public Properties properties;
    public AppSettings settings;
    public BatchScheduler batchScheduler;
    public Object tracker;
    public Scheduler config;
    public Log log;
    public Prefs prefs;
    public EventLogger eventLogger;

    public static void requireInitialized(Object component) {
        throw new UnsupportedOperationException();
    }

    public static void requireConfigured(Object component) {
        throw new UnsupportedOperationException();
    }

    public static void requireCreated(Object component) {
        throw new UnsupportedOperationException();
    }

    public static void requireStarted(Object component) {
        throw new UnsupportedOperationException();
    }

    public static void checkPrefs(Object prefs) {
        throw new UnsupportedOperationException();
    }

    public static void checkComponent(Object component) {
        throw new UnsupportedOperationException();
    }

    public static void checkEventLogger(Object eventLogger) {
        throw new UnsupportedOperationException();
    }

    public boolean isActive() {
        throw new UnsupportedOperationException();
    }

    public MeasurementContext getMeasurement() {
        throw new UnsupportedOperationException();
    }

    public Lifecycle lifecycle() {
        throw new UnsupportedOperationException();
    }

    public static final class BatchScheduler {
        public void schedule(long delay) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class Log {
        public LogChannel verbose;
        public LogChannel debug;
        public LogChannel info;
        public LogChannel warning;
        public LogChannel warningMonitored;
        public LogChannel warningService;
        public LogChannel error;
        public LogChannel errorMonitored;
        public LogChannel errorService;
    }

    public static final class Prefs {
        public final AtomicBoolean startNewSession = new AtomicBoolean();
        public LongPreference lastActivityTime;
        public LongPreference deferredUriTime;
        public LongPreference sessionId;
        public StringPreference deferredUri;
        public StringPreference pendingReferrer;

        public boolean isSessionExpired(long now) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class StringPreference {
        public String get() {
            throw new UnsupportedOperationException();
        }

        public void set(String value) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class EventLogger {
        public void setUserProperty(long time, Object value, String origin, String name) {
            throw new UnsupportedOperationException();
        }

        public void logEvent(long time, long elapsed, Bundle params, String origin, String name) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class Lifecycle {
        public void resetSession() {
            throw new UnsupportedOperationException();
        }
    }
}
