/*
 * Picks the logging backend once, at class load. PlatformLogger.instance is used if it is present
 * and non-null. Otherwise the first three names in LoggingBackend.platformClassNames are tried in
 * order through their no-argument constructors, and the first one that constructs is kept.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public abstract class LoggingPlatforms {
    public static final LoggingBackend logger;

    static {
        LoggingBackend backend;
        try {
            backend = PlatformLogger.instance;
        } catch (NoClassDefFoundError e) {
            backend = null;
        }
        if (backend == null) {
            StringBuilder failures = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                String className = LoggingBackend.platformClassNames[i];
                try {
                    backend = (LoggingBackend) Class.forName(className).getConstructor().newInstance();
                    break;
                } catch (Throwable t) {
                    Throwable cause = t;
                    if (cause instanceof InvocationTargetException) {
                        // Constructor exceptions arrive wrapped, so unwrapping puts the real cause
                        // in the message.
                        cause = cause.getCause();
                    }
                    failures.append('\n').append(className).append(": ").append(cause);
                }
            }
            if (backend == null) {
                // All three attempts failed: the message lists each class name with its cause, one
                // per line.
                throw new IllegalStateException(failures.insert(0, "No logging platforms found:").toString());
            }
        }
        logger = backend;
    }
}
