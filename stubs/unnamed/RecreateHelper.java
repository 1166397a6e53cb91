// Declarations only: stands for core's ActivityRecreator reflective handles.
package unnamed;

import android.os.Handler;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class RecreateHelper {
    public static Handler mainHandler;
    public static Method relaunchMethod;
    public static Method stopActivityMethod;
    public static Method stopActivityLegacyMethod;
    public static Field mainThreadField;
    public static Field tokenField;
}
