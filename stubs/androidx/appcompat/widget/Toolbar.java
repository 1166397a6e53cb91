// Declarations only: stands for appcompat's Toolbar with the fields library branches read.
package androidx.appcompat.widget;

/**
 * A plain class, where appcompat's Toolbar extends ViewGroup.
 */
public class Toolbar {
    public ActionMenuView mMenuView;
    public MenuHostHelper mMenuHostHelper;

    public static final class MenuHostHelper {
        public Object mMenuProviders;
    }
}
