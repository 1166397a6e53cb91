/*
 * Builds, once at class load, a table from position in IntEnums.values(9) to a case number from 1
 * to 9 for a switch to use. Position 6 maps to 3, positions 2 to 5 map to 4 to 7, and the others
 * keep their order.
 */
package unnamed;

// Ordinal map for a switch over a nine-value enum.
public abstract class SwitchMapHolder {

    static {
        // Needs IntEnums.values(9) to have at least nine entries; the handlers below catch only
        // NoSuchFieldError.
        int[] a = new int[IntEnums.values(9).length];
        try { a[0] = 1;} catch (NoSuchFieldError e) {}
        try { a[1] = 2;} catch (NoSuchFieldError e) {}
        try { a[6] = 3;} catch (NoSuchFieldError e) {}
        try { a[2] = 4;} catch (NoSuchFieldError e) {}
        try { a[3] = 5;} catch (NoSuchFieldError e) {}
        try { a[4] = 6;} catch (NoSuchFieldError e) {}
        try { a[5] = 7;} catch (NoSuchFieldError e) {}
        try { a[7] = 8;} catch (NoSuchFieldError e) {}
        try { a[8] = 9;} catch (NoSuchFieldError e) {}
        switchMap = a;
    }

    /**
     * Any positions past the ninth stay 0.
     */
    public static final int[] switchMap;
}
