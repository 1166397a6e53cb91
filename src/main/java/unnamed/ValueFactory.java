/*
 * Factory whose type byte selects what create() builds: a random integer, reflective lookups of
 * SQLite session methods, an input-method leak cleaner, a shared unit value, an empty list
 * wrapper, a map codec, or Boolean.TRUE for any other code. The SQLite cases return null when a
 * lookup fails, and the cleaner case returns a failure marker when a field is missing.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ImmLeaksCleaner;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ValueFactory implements ValueFactory2 {
    public final byte type;

    public ValueFactory(byte b) {
        this.type = b;
    }

    @Override // unnamed.ValueFactory2
    public final Object create() {
        LeakCleaner cleaner;
        UnitValue unit = UnitValue.INSTANCE;
        Method method = null;
        switch (this.type) {
            case 0:
                // nextInt returns 0 to 2147418111, so adding 65536 gives 65536 to 2147483647,
                // which never overflows an int.
                return Integer.valueOf(kotlin.random.Random.Default.nextInt(2147418112) + 65536);
            case 1:
                try {
                    // Any failure, including the method not existing, leaves method null, so the
                    // caller gets null instead of an exception.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable unused) {
                }
                return method;
            case 2:
                try {
                    // Looks up beginTransaction on the return type of the cached thread-session
                    // method; a null method, a null return type or any lookup failure returns
                    // null.
                    Method threadSession = (Method) DatabaseReflection.threadSessionMethod.getValue();
                    if (threadSession != null) {
                        Class<?> returnType = threadSession.getReturnType();
                        if (returnType != null) {
                            method = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                } catch (Throwable unused2) {
                }
                return method;
            case 3:
                int i = ImmLeaksCleaner.j;
                try {
                    // All three fields must exist; a missing one yields the FAILED_INIT marker
                    // instead of a working cleaner.
                    InputMethodManager.class.getDeclaredField("mServedView").setAccessible(true);
                    InputMethodManager.class.getDeclaredField("mNextServedView").setAccessible(true);
                    InputMethodManager.class.getDeclaredField("").setAccessible(true);
                    cleaner = new LeakCleaner();
                } catch (NoSuchFieldException unused3) {
                    cleaner = LeakCleaner.FAILED_INIT;
                }
                return cleaner;
            case 4:
                return unit;
            case 5:
                return unit;
            case 6:
                return CoreSupport.fromList(new ArrayList(0));
            case 7:
                ValueTypes valueTypes = ValueTypes.INSTANCE;
                ElementDecoder elementDecoder = ElementDecoder.INSTANCE;
                return new MapCodec(elementDecoder);
            default:
                return Boolean.TRUE;
        }
    }

    /**
     * The object argument is ignored; only the type byte is kept.
     */
    public ValueFactory(Object obj, byte b) {
        this.type = b;
    }
}
