// Declarations only: stands for customview's AbsSavedState.
package unnamed;

public class SavedStateBase {
}
