// Stand-in for androidx.core.view.OnApplyWindowInsetsListener.
package unnamed;

import android.view.View;

public interface InsetsListener {
    InsetsWrapper onApplyInsets(View view, InsetsWrapper insets);
}
