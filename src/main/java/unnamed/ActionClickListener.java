/*
 * Runs the action of one options-screen button, picked by the kind byte fixed when the listener is
 * made. File work (deleting logs, emptying the tile cache, exporting the log) goes to
 * BackgroundExecutor so the click returns at once. Screens open directly with startActivity on the
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.quadatix.positionrecorder.MapSettingsActivity;
import com.quadatix.positionrecorder.OptionsActivity;
import com.quadatix.positionrecorder.StatsActivity;

/**
 * The buttons of the options: 0 deletes the log files, 1 empties the map tile cache, 2 opens the
 * default map settings, 3 the app's system settings page (battery use), 4 the statistics, and 5
 * keeps the e-mail address and shares the log.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final OptionsActivity activity;
    /**
     * Set once per button. Any value outside 0 to 4 takes the log share branch.
     */
    public final byte kind;

    public ActionClickListener(OptionsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OptionsActivity a = activity;
        switch (kind) {
            case 0:
                // CacheTask gets 2 for kind 0 and 1 for kind 1, so the task's own byte is not the
                // button kind.
                BackgroundExecutor.execute(new CacheTask(a, (byte) 2));
                return;
            case 1:
                BackgroundExecutor.execute(new CacheTask(a, (byte) 1));
                return;
            case 2: {
                Intent intent = new Intent(a, MapSettingsActivity.class);
                intent.putExtra("scope", "default");
                a.startActivity(intent);
                return;
            }
            case 3: {
                // The package: URI opens this app's own details page rather than a list of apps.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + a.getPackageName()));
                a.startActivity(intent);
                return;
            }
            case 4:
                a.startActivity(new Intent(a, StatsActivity.class));
                return;
            default: {
                // The trimmed address is stored under log_email with apply, which writes in the
                // background. The same string goes straight to the export task, so the task never
                // waits on the preference write.
                String email = a.logEmailInput.getText().toString().trim();
                a.prefs.edit().putString("log_email", email).apply();
                Logger2.info("log share asked");
                BackgroundExecutor.execute(new LogExportTask(a, email, (byte) 0));
                return;
            }
        }
    }
}
