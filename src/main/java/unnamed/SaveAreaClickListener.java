package unnamed;

import android.content.DialogInterface;

import com.quadatix.positionrecorder.RecordActivity;

/**
 * Confirm handler for a map area download. It starts a tile download task for the chosen zoom
 * range and registers that task with the download queue.
 */
public final class SaveAreaClickListener implements DialogInterface.OnClickListener {
    public final MapContext settings;
    public final int zoomMin, zoomMax, tileCount;
    public final DownloadQueue downloadQueue;
    public final RecordActivity activity;
    public final BoundingBox tileProvider;

    public SaveAreaClickListener(
        MapContext settings, int zoomMin, int zoomMax, int tileCount,
        DownloadQueue downloadQueue, RecordActivity activity, BoundingBox tileProvider) {
        this.settings = settings;
        this.zoomMin = zoomMin;
        this.zoomMax = zoomMax;
        this.tileCount = tileCount;
        this.downloadQueue = downloadQueue;
        this.activity = activity;
        this.tileProvider = tileProvider;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String styleLabel = settings.tileSource.getName();
        // tileCount appears only in this log line. It is not passed to the task.
        AppLog.d(
            "save area : " + styleLabel + " zoom " + zoomMin + "-" + zoomMax + ", " + tileCount + " tiles");

        DownloadQueue downloadQueue = this.downloadQueue;
        TaggedDispatcher progressCallback = new TaggedDispatcher(downloadQueue, activity, (byte) 9);
        BoundingBox tileProvider = this.tileProvider;
        int zoomMin = this.zoomMin, zoomMax = this.zoomMax;
        AreaDownloadTask task = new AreaDownloadTask(downloadQueue, progressCallback, tileProvider, zoomMin, zoomMax);

        RecordActivity activity = this.activity;
        ProgressReporter progressReporter = new ProgressReporter(activity, task, activity);
        // The progress reporter is added before execute(), so it is registered before the task
        // starts.
        task.listeners.add(progressReporter);

        task.execute();
        // The task is recorded in the queue's task list only after it has been started.
        downloadQueue.tasks.add(task);
    }
}
