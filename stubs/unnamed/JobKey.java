// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class JobKey implements CoroutineContext.Key<ActiveJob> {
    public static final JobKey KEY = new JobKey();
}
