// Declarations only: stands for the lambda that opens datastore's SharedPreferences
// (context.getSharedPreferences(name, MODE_PRIVATE)).
package unnamed;

import android.content.Context;

public final class ContextAction {
    public ContextAction(Context context, String name, byte kind) {
    }
}
