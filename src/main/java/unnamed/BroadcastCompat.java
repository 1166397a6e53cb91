/*
 * Static helpers over the platform broadcast API: one enables identity sharing on
 * BroadcastOptions, the other sends an intent with an options bundle.
 */
package unnamed;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BroadcastCompat {
   public static BroadcastOptions setShareIdentityEnabled(BroadcastOptions options) {
      return options.setShareIdentityEnabled(true);
   }

   public static void sendBroadcast(Context context, Intent intent, Bundle options) {
      // The null receiver permission means no receiver permission is required.
      context.sendBroadcast(intent, (String)null, options);
   }
}
