/*
 * Dialog button handler whose type picks the action. Type 0 has OptionsActivity restore its cache
 * chip selection for the given chip group and chip. Any other type renames a track list session
 * from an edit text and hands the database write to a background DispatchTask.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.quadatix.positionrecorder.OptionsActivity;
import com.google.android.material.chip.ChipGroup;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final byte type;
    public final Object owner;
    public final View view;
    public final Object payload;

    public DialogClickListener(Object owner, View view, Object payload, byte type) {
        this.type = type;
        this.owner = owner;
        this.view = view;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                OptionsActivity activity = (OptionsActivity) this.owner;
                ChipGroup chipGroup = (ChipGroup) this.view;
                FilterChip chip = (FilterChip) this.payload;
                
                activity.restoreCacheChipSelection(chipGroup, chip);
                return;
            default:
                final TrackListAdapter adapter = (TrackListAdapter) this.owner;
                final EditText editText = (EditText) this.view;
                final SessionRecord session = (SessionRecord) this.payload;
                String text = editText.getText().toString().trim();
                // Blank or whitespace-only input falls back to the default name.
                if (text.isEmpty()) {
                    text = "Unnamed Session";
                }
                Logger2.d("rename : session " + session.id + " [" + session.name + "" + text + "]");
                session.name = text;
                // The list index is taken now, before the write, and is -1 if the session is no
                // longer listed; opcode 7 selects DispatchTask's update-and-notify branch.
                final int index = adapter.sessions.indexOf(session);
                BackgroundExecutor.execute(new DispatchTask(adapter, session, index, (byte) 7));
                return;
        }
    }
}
