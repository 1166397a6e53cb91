/*
 * Runs one options-screen maintenance job chosen by an action code, then posts a follow-up task so
 * the result reaches the screen. Code 0 summarizes the log files, 1 empties the tiles table, 2
 * deletes the log files, and any other code refreshes the shown cache usage. After clearing, code
 * 1 posts a new CacheTask with code 3 to trigger that refresh.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quadatix.positionrecorder.OptionsActivity;

import java.io.File;

public final class CacheTask implements Runnable {
   public final byte action;
   public final OptionsActivity activity;

   public CacheTask(OptionsActivity activity, byte action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      boolean cleared = true;
      OptionsActivity activity = this.activity;
      switch(this.action) {
      case 0: {
         File[] files = AppSupportUtils.listLogFiles(activity);
         long totalSize = 0L;
         for(int i = 0; i < files.length; ++i) {
            totalSize += files[i].length();
         }

         // For example, three files totaling 2048 bytes give "Log files : 3 day(s), " followed by
         // formatByteSize(2048).
         String summary = files.length == 0 ? "Log files : none yet"
               : "Log files : " + files.length + " day(s), " + AppSupportUtils.formatByteSize(totalSize);
         BackgroundExecutor.post(new LogExportTask(activity, summary, (byte)1));
         return;
      }
      case 1: {
         try {
            // The new instance is discarded; the database is then read through the static
            // getDatabase.
            new TileDatabase((byte)0);
            SQLiteDatabase database = TileDatabase.getDatabase();
            if(database != null && database.isOpen()) {
               try {
                  database.delete("tiles", null, null);
               } catch (Exception e) {
                  Log.w("OsmDroid", "Error purging the db", e);
                  TileDatabase.handleException(e);
                  cleared = false;
               }
            } else {
               // A missing or closed database counts as not cleared, which is logged but not
               // thrown.
               cleared = false;
            }

            Logger2.d("tile cache : cleared (" + cleared + ")");
         } catch (Exception e) {
            Logger2.e("tile cache : clearing failed : " + e);
         }

         BackgroundExecutor.post(new CacheTask(activity, (byte)3));
         return;
      }
      case 2: {
         File[] files = AppSupportUtils.listLogFiles(activity);
         int deleted = 0;
         for(File file : files) {
            if(file.delete()) {
               ++deleted;
            }
         }

         // Only successful deletes are counted; a file whose delete returns false is left out.
         BackgroundExecutor.post(new OptionsCountUpdate(activity, deleted, (byte)0));
         return;
      }
      default:
         activity.updateCacheUsage();
      }
   }
}
