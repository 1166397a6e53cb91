/*
 * Performs one of three session steps, chosen by mode. Mode 1 logs, runs location and session
 * queries on the DAO's database, clears further session data, deletes the track image file and
 * then posts a mode 2 task. Mode 2 removes the session from the adapter, the activity list and the
 * selection, updates the count label and shows a message. Mode 0 writes the session as a GPX file
 * in the app's external downloads directory and posts a follow-up task with that file, or null if
 * none was written.
 */
package unnamed;

import android.os.Environment;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.LocationDatabase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class SessionDeleteTask implements Runnable {
   public final byte mode;
   public final TrackListAdapter adapter;
   public final SessionRecord session;

   public SessionDeleteTask(TrackListAdapter adapter, SessionRecord session, byte mode) {
      this.mode = mode;
      this.adapter = adapter;
      this.session = session;
   }

   @Override
   public final void run() {
      byte mode = this.mode;
      SessionRecord session = this.session;
      TrackListAdapter adapter = this.adapter;
      if (mode != 0) {
         if (mode != 1) {
            ArrayList sessions = adapter.sessions;
            // Removing by index gives the position that notifyItemRemoved needs; a session that is
            // not in the list is skipped.
            int index = sessions.indexOf(session);
            if (index >= 0) {
               sessions.remove(index);
               adapter.notifyItemRemoved(index);
            }

            // These steps run whether or not the session was found in the adapter list.
            ChipSelectionListener listener = adapter.resources;
            HistoryActivity activity = (HistoryActivity)listener.owner;
            ArrayList selected = (ArrayList)listener.items;
            activity.sessions.remove(session);
            selected.remove(session);
            // The label gets the size after removal; for example, 3 selected becomes 2 when the
            // deleted session was among them.
            activity.updateCountLabel(selected.size());
            Logger2.show(0, "Session deleted");
         } else {
            Logger2.info("delete : session " + session.id + " [" + session.name + "], " + session.numberOfRecords + " points");
            HistoryActivity activity = adapter.activity;
            SessionStore store = LocationDatabase.getInstance(activity).locationDao();
            int id = session.id;
            // Both queries and the cleanup finish before the mode 2 task is posted, so the list is
            // updated only after these calls return.
            QueryRunner.run((Database)store.database, false, true, new LocationQuery(id, (byte)(0)));
            QueryRunner.run((Database)store.database, false, true, new SessionQuery(store, session, (byte)(1)));
            SessionCleanup.clear(activity, session.id);
            String imagePath = session.trackImagePath;
            // A null or empty path is skipped, and so is a file that does not exist. A failed
            // delete only logs a warning and does not stop the follow-up task.
            if (imagePath != null && !imagePath.isEmpty()) {
               File image = new File(imagePath);
               if (image.exists() && !image.delete()) {
                  Logger2.warn("Failed to delete track image file: ".concat(imagePath));
               }
            }

            BackgroundExecutor.post(new SessionDeleteTask(adapter, session, (byte)2));
         }
      } else {
         HistoryActivity activity = adapter.activity;
         File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
         File written = null;
         File gpxFile;
         // getExternalFilesDir can return null. The directory is used only if it exists or can be
         // created; otherwise an error message is posted and no file is attempted.
         if (downloads != null && (downloads.exists() || downloads.mkdirs())) {
            String fileName = GpxUtils.sanitizeFileName(session.id, session.name).concat(".gpx").concat("");
            gpxFile = new File(downloads, fileName);
         } else {
            BackgroundExecutor.post(new ErrorMessage("Failed to create downloads directory", (byte)0));
            gpxFile = null;
         }

         if (gpxFile != null) {
            try {
               FileOutputStream output = new FileOutputStream(gpxFile);

               // Breaking out of the labelled block skips setting written, so when writeGpx
               // returns false the follow-up gets null and nothing is logged. Try-with-resources
               // still closes the stream.
               export: {
                  try (BufferedOutputStream buffered = new BufferedOutputStream(output)) {
                     if (!GpxUtils.writeGpx(activity, session, buffered)) {
                        break export;
                     }

                     Logger2.info("GPX written : " + gpxFile.getPath());
                  }

                  written = gpxFile;
               }
            } catch (IOException e) {
               // An IOException while opening, writing or closing lands here, before written is
               // set, so written stays null.
               Logger2.e("createGpxFile : " + e.getMessage());
            }
         }

         // The follow-up is posted on every path, with written null whenever no GPX file was
         // produced.
         BackgroundExecutor.post(new TaskRunnable3(adapter, written, session, (byte)5));
      }

   }
}
