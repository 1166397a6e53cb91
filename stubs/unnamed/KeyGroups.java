// Declarations only: stands for flogger's grouped metadata keys.
package unnamed;

import java.util.HashMap;

public class KeyGroups {
    public static final Object REPEATED = new Object();
    public static final Object SINGULAR = new Object();
    public Object flag;
    public final HashMap repeatedKeys = new HashMap();
    public final HashMap singularKeys = new HashMap();
}
