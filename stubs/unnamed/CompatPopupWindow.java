// Declarations only: stands for appcompat's AppCompatPopupWindow/ListPopupWindow as ApiCompat2's library helpers take it.
package unnamed;

import android.content.Context;
import android.widget.PopupWindow;

public class CompatPopupWindow extends PopupWindow {
    public CompatPopupWindow(Context context) {
        super(context);
    }
}
