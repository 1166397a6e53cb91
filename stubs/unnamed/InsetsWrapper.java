// Stand-in for androidx.core.view.WindowInsetsCompat over the platform WindowInsets.
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class InsetsWrapper {
    private final WindowInsets insets;

    private InsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * The view is ignored, whereas WindowInsetsCompat.toWindowInsetsCompat uses an attached view
     * to copy its root insets.
     */
    public static InsetsWrapper wrap(WindowInsets insets, View view) {
        return new InsetsWrapper(insets);
    }

    public final WindowInsets unwrap() {
        return insets;
    }

    /** System bars plus the display cutout (before API 30: the system window insets). */
    public final EdgeInsets getSystemBars() {
        if (insets == null) return EdgeInsets.NONE;
        if (Build.VERSION.SDK_INT >= 30) {
            // WindowInsetsCompat's systemBars type leaves out the cutout, which this mask adds.
            android.graphics.Insets i = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            return EdgeInsets.of(i.left, i.top, i.right, i.bottom);
        }
        return EdgeInsets.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InsetsWrapper)) return false;
        return Objects.equals(insets, ((InsetsWrapper) o).insets);
    }

    @Override
    public int hashCode() {
        return insets == null ? 0 : insets.hashCode();
    }
}
