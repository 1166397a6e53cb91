// Stand-in (declarations only) for a library internal that only library branches of SettingsHelper.kt reference.
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ActiveJob extends CoroutineContext.Element {
    Object currentState();

    Throwable cancellationCause();
}
