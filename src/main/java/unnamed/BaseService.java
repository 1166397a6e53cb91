/*
 * Abstract Android Service base exposing one static int constant, always zero.
 */
package unnamed;

import android.app.Service;

public abstract class BaseService extends Service {

    public static final int flags;

    static {
        flags = 0;
    }
}
