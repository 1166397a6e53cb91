// Declarations only: stands for customview's AbsSavedState.EMPTY_STATE.
package unnamed;

public class EmptySavedState extends SavedStateBase {
    public static final EmptySavedState EMPTY = new EmptySavedState();
}
