/*
 * A Runnable that passes the holder, tag and bitmap to the adapter when it runs. The index and
 * cached values are stored with it but are not passed on by run.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Hands a thumbnail (null when none could be made) to its history row on the UI thread.
 */
public final class ThumbnailCallback implements Runnable {
    public final TrackListAdapter host;
    public final Listener2 holder;
    public final int index;
    public final String tag;
    public final Bitmap bitmap;
    public final boolean cached;

    public ThumbnailCallback(TrackListAdapter host, Listener2 holder, int index, String tag, Bitmap bitmap, boolean cached) {
        this.host = host;
        this.holder = holder;
        this.index = index;
        this.tag = tag;
        this.bitmap = bitmap;
        this.cached = cached;
    }

    @Override
    public final void run() {
        host.onThumbnailLoaded(holder, tag, bitmap);
    }
}
