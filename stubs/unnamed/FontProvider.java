// Stand-in for androidx.activity.OnBackPressedCallback: a back handler that starts disabled.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class FontProvider {
    public boolean enabled;
    /** Undo actions for each place the callback was added (run on remove). */
    public final List<Runnable> cancellables = new ArrayList<>();

    /**
     * Starts disabled, whereas OnBackPressedCallback takes its initial enabled state as a
     * constructor argument.
     */
    public FontProvider() {
        this.enabled = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void remove() {
        for (Runnable cancellable : new ArrayList<>(cancellables)) {
            cancellable.run();
        }
    }

    /** Handles a back press. */
    public abstract void run();
}
