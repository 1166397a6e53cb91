// Declarations only: stands for appcompat's popup helper (refresh).
package unnamed;

public class PopupHelper {
    public static void refresh(PopupHelper helper) {
        throw new UnsupportedOperationException();
    }
}
