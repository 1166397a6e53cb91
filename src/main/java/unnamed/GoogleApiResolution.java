/*
 * When launched, starts the stored intent from the GoogleApiActivity and waits for a result.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class GoogleApiResolution extends ResolutionRedirect {
    public final Intent intent;
    public final GoogleApiActivity activity;

    public GoogleApiResolution(Intent intent, GoogleApiActivity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void launch() {
        // A null intent makes launch do nothing; otherwise the result comes back under request
        // code 2.
        if (intent != null) {
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
