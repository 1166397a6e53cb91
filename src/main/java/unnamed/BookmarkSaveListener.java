/*
 * Handles the bookmark dialog's confirm. It reads and trims the typed name, broadcasts it to the
 * app's own package, counts the bookmark and refreshes the stats. When the dialog was opened with
 * a position, the prepared point gets the name and joins the map panel's bookmark list before the
 * panel is redrawn.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.quadatix.positionrecorder.RecordActivity;

/**
 * The Save button of the bookmark dialog: the service stores the bookmark (ADD_BOOKMARK), and
 * with a known position the point shows at once on the live map or track view. An empty name
 * falls back to the suggested one.
 */
public final class BookmarkSaveListener implements DialogInterface.OnClickListener {
    public final RecordActivity activity;
    public final EditText nameField;
    public final String defaultName;
    public final boolean hasFix;
    public final Point2 point;

    public BookmarkSaveListener(RecordActivity activity, EditText nameField, String defaultName, boolean hasFix, Point2 point) {
        this.activity = activity;
        this.nameField = nameField;
        this.defaultName = defaultName;
        this.hasFix = hasFix;
        this.point = point;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RecordActivity activity = this.activity;
        // Trimmed first, so a name of only spaces also counts as empty.
        String name = this.nameField.getText().toString().trim();
        if (name.isEmpty()) {
            name = this.defaultName;
        }
        // setPackage keeps the broadcast inside this app.
        activity.sendBroadcast(new Intent("ADD_BOOKMARK").setPackage(activity.getPackageName()).putExtra("BOOKMARK", name));
        Logger2.info("bookmark : " + name);
        // Counted whether or not a position is known, so updateStats below shows it either way.
        activity.bookmarkCount++;
        if (this.hasFix) {
            MapContext panel = activity.mapPanel;
            this.point.label = name;
            panel.bookmarks.add(this.point);
            // With a background, the whole panel refreshes; without one, only the track view gets
            // the updated list.
            if (panel.background.hasBackground()) {
                panel.refresh();
            } else {
                panel.trackView.setBookmarks(panel.bookmarks);
            }
        }
        activity.updateStats();
    }
}
