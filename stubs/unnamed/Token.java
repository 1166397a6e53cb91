// Declarations only: stands for a firebase/gms request token.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class Token {
    public final AtomicBoolean cancelled = new AtomicBoolean();
}
