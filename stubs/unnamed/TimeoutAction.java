// Declarations only: stands for a library timeout action.
package unnamed;

public class TimeoutAction {
    public static TimeoutAction DEFAULT;
}
