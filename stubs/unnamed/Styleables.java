// Declarations only: stands for the styleable attribute arrays that library fragments read
// (TaggedDispatcher.kt's emoji branch: TEXT_VIEW; ColorStateListInflater: COLOR_STATE_LIST_ITEM).
package unnamed;

public final class Styleables {
    /**
     * Both arrays are empty, so obtaining attributes with them gives a TypedArray of length zero,
     * unlike the generated R.styleable arrays, which list attribute ids.
     */
    public static final int[] TEXT_VIEW = new int[0];
    public static final int[] COLOR_STATE_LIST_ITEM = new int[0];
}
