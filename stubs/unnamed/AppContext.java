// Declarations only: stands for the datatransport Dagger component's application-context instance factory.
package unnamed;

import android.content.Context;

public class AppContext {
    public AppContext(Context context) {
    }
}
