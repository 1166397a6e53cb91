/*
 * Runnable whose behavior depends on the mode byte. In mode 0 it writes a text export to the app's
 * external Downloads directory: a header with build info, a session dump, and up to three log
 * files with their sizes. It then posts a TaskRunnable3 in mode 3 carrying the file, or null if
 * nothing was written, along with the same text. Any other mode sets the text on the activity's
 * log info view when that view exists.
 */
package unnamed;

import android.os.Environment;
import android.widget.TextView;

import com.quadatix.positionrecorder.OptionsActivity;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Export du journal (mode 0) ou mise à jour du texte d'état (autre mode). */
public final class LogExportTask implements Runnable {
	public final byte mode;
	public final OptionsActivity activity;
	public final String text;

	public LogExportTask(OptionsActivity activity, String text, byte mode) {
		this.mode = mode;
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		switch (mode) {
		case 0: {
			File exportFile = null;
			File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			// The directory can be null, or can fail to be created. In both cases no file is
			// written, but the follow-up task is still posted.
			if (dir != null && (dir.exists() || dir.mkdirs())) {
				// The timestamp has minute resolution and uses Locale.US so its digits stay ASCII.
				// Two exports in the same minute produce the same file name, and PrintWriter
				// truncates the existing file.
				String ts = new SimpleDateFormat("yyyy-MM-dd_HHmm", Locale.US).format(new Date());
				File out = new File(dir, "positionrecorder_log_" + ts + ".txt");
				try (PrintWriter pw = new PrintWriter(out, "UTF-8")) {
					pw.println("=== PositionRecorder log export ===");
					pw.println("Exported : " + new Date());
					pw.println(AppSupportUtils.buildInfo());
					pw.println();
					AppSupportUtils.dumpSessions(activity, pw);
					pw.println();
					File[] logs = AppSupportUtils.listLogFiles(activity);
					// Copies at most the first three entries returned by listLogFiles.
					for (int i = 0, n = Math.min(3, logs.length); i < n; i++) {
						File f = logs[i];
						pw.println("=== " + f.getName() + " (" + AppSupportUtils.formatByteSize(f.length()) + ") ===");
						AppSupportUtils.printFileContents(f, pw);
						pw.println();
					}
					if (logs.length == 0)
						pw.println("(no log file found)");
					pw.flush();
					Logger2.info("log export written : " + out.getName());
					exportFile = out;
				} catch (IOException ioe) {
					Logger2.e("buildLogExport : " + ioe.getMessage());
				}
			}

			// Posted on both success and failure; a null exportFile tells the follow-up that the
			// export failed.
			BackgroundExecutor.post(new TaskRunnable3(activity, exportFile, text, (byte) 3));
			return;
		}
		default: {
			// The view may be null, in which case the text is dropped.
			TextView view = activity.logInfoView;
			if (view != null)
				view.setText(text);
			return;
		}
		}
	}
}
