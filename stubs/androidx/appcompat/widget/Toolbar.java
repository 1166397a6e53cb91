// Declarations only: stands for appcompat's Toolbar with its obfuscated fields (j = mMenuView, P = mMenuHostHelper).
package androidx.appcompat.widget;

public class Toolbar {
    public ActionMenuView j;
    public MenuHostHelper P;

    public static final class MenuHostHelper {
        public Object m;
    }
}
