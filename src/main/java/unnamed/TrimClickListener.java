/*
 * Handles the buttons of the track-trim screen, chosen by a type byte: close the screen, confirm
 * the trim, or move a slider by one step.
 */
package unnamed;

import android.view.View;

import com.quadatix.positionrecorder.TrimActivity;

public final class TrimClickListener implements View.OnClickListener {
    public final byte type;
    public final TrimActivity activity;

    public TrimClickListener(TrimActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TrimActivity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Counts the points before startIndex plus those after endIndex; 100 points with a
                // range of 10..89 gives 10 + (99 - 89) = 20.
                final int delCount = activity.startIndex + (activity.times.length - 1 - activity.endIndex);
                AlertBuilder adb = new AlertBuilder(this.activity);
                final AlertParams params = adb.params;
                params.title = "Trim this track?";
                params.message = delCount + " recorded points will be deleted for good (" + this.activity.keptText.getText().toString().replace("Kept : ", "") + " are kept).\n\nThis cannot be undone. Write a GPX file first if you want a copy of the whole track.";
                // The trim itself runs only from the Trim button, through the dialog dispatcher
                // with type 2.
                adb.setPositiveButton("Trim", new DialogClickDispatcher(this.activity, (byte) 2));
                // A null listener means Cancel just closes the dialog.
                adb.setNegativeButton("Cancel", null);
                adb.show();
                break;
            // Cases 2 to 5 pass a step of -1 or +1 in one of updateSlider's two arguments and 0 in
            // the other.
            case 2:
                activity.updateSlider(-1, 0);
                break;
            case 3:
                activity.updateSlider(1, 0);
                break;
            case 4:
                activity.updateSlider(0, -1);
                break;
            default:
                activity.updateSlider(0, 1);
                break;
        }
    }
}
