// Declarations only: stands for the Crashlytics core as TaskRunnable kinds 4/5 (custom keys) see
// it. No app path creates it.
package unnamed;

import android.content.Context;

public final class CrashReporter {
    public Context context;
    public Controller controller;

    /** Crashlytics' controller; holder is its key-value store. */
    public static final class Controller {
        public Object holder;
    }

    public final void setCustomKey(String key, Boolean value) {
        ((KeyValueStore) controller.holder).setValue(key, String.valueOf(value));
    }
}
