/*
 * Selects a stack getter once, at class load. Each listed class is tried in order, and the first
 * one that loads, is a StackGetter subclass and constructs with no arguments is kept. If none do,
 * a plain StackGetter is used.
 */
package unnamed;

public abstract class StackGetterHolder {
    public static final String[] stackGetterClassNames = {
        "com.google.common.flogger.util.StackWalkerStackGetter",
        "com.google.common.flogger.util.JavaLangAccessStackGetter"
    };
    public static final StackGetter stackGetter;

    static {
        StackGetter result = null;
        int i = 0;

        do {
            if (i >= stackGetterClassNames.length) {
                result = new StackGetter();
                break;
            }

            String className = stackGetterClassNames[i];

            try {
                result = Class.forName(className).asSubclass(StackGetter.class).getDeclaredConstructor().newInstance();
            } catch (Throwable throwable) {
                result = null;
            }

            if (result != null) {
                break;
            }

            ++i;
        } while (true);

        stackGetter = result;
    }
}
