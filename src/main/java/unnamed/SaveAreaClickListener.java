/*
 * Handles confirmation of saving a map area offline. When a dialog button is pressed, it logs the
 * chosen tile source, zoom range and tile count, then hands the bounding box and zoom range to the
 * download queue. The button index is ignored, so any button that reaches this listener starts the
 * download.
 */
package unnamed;

import android.content.DialogInterface;

import com.quadatix.positionrecorder.RecordActivity;

import org.osmdroid.util.BoundingBox;

public final class SaveAreaClickListener implements DialogInterface.OnClickListener {
    public final MapContext settings;
    /**
     * The zoom bounds are passed straight to the download; tileCount is used only in the log line.
     */
    public final int zoomMin, zoomMax, tileCount;
    public final DownloadQueue downloadQueue;
    public final RecordActivity activity;
    /**
     * The area to download, given as a bounding box.
     */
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
        String styleLabel = settings.tileSource.name();
        Logger2.d(
            "save area : " + styleLabel + " zoom " + zoomMin + "-" + zoomMax + ", " + tileCount + " tiles");

        // osmdroid's download task with its progress dialog, started and kept in the queue.
        downloadQueue.downloadAreaAsync(activity, tileProvider, zoomMin, zoomMax);
    }
}
