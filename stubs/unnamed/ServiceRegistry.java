// Stand-in for the Firebase app and its component runtime (FirebaseApp / ComponentRuntime), local
// only: it creates its default instance on first use and serves the crash-report component.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ServiceRegistry {
    private static ServiceRegistry instance;

    public final Components components = new Components();
    private boolean deleted;

    /** The registry's components, one instance per type. */
    public static final class Components {
        private final Map<Class<?>, Object> instances = new HashMap<>();

        public synchronized <T> T get(Class<T> type) {
            Object component = instances.get(type);
            if (component == null) {
                if (type == CrashReports.class) {
                    component = new CrashReports(new CrashReportCore());
                } else {
                    return null;
                }
                instances.put(type, component);
            }
            return type.cast(component);
        }
    }

    private ServiceRegistry() {
    }

    /**
     * Creates the registry whenever none exists, unlike Firebase's FirebaseApp.getInstance, which
     * throws IllegalStateException when no default app was initialized in the process.
     */
    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    /** Checks that the registry was not deleted (it never is here). */
    public final void checkActive() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
