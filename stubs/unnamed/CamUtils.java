// Declarations only: stands for gms/guava future helpers (awaitResult).
package unnamed;

import java.util.concurrent.ExecutionException;

public final class CamUtils {
    public static Object awaitResult(Object future) throws ExecutionException {
        throw new UnsupportedOperationException();
    }
}
