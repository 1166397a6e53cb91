// Stand-in (declarations only) for the analytics library's settings holder that the library branch
// of RetryTask reads (its "in background" switch).
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppSettings {
    public final AtomicBoolean background = new AtomicBoolean();
}
