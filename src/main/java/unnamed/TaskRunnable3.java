/*
 * Runs one of several unrelated jobs on three untyped arguments, with the type byte choosing the
 * job and what each argument means. Type 0 attaches an executor to an emoji font loader and starts
 * it. Type 1 forwards a GNSS status, 2 reverse-geocodes a location, 3 shares a log file, 4 binds a
 * track thumbnail and 5 shares a GPX file. Any other value sets up the trim screen from a track's
 * points. Each branch casts the arguments to fixed types, so callers must pass matching objects or
 * a ClassCastException follows.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.quadatix.positionrecorder.LocationService;
import com.quadatix.positionrecorder.OptionsActivity;
import com.quadatix.positionrecorder.R;
import com.quadatix.positionrecorder.TrimActivity;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRunnable3 implements Runnable {
    public final byte type;
    public final Object first, second, third;

    /**
     * The type comes last in the argument list but decides how run reads the other three.
     */
    public TaskRunnable3(Object first, Object second, Object third, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ServiceLauncher serviceLauncher = (ServiceLauncher) first;
                AppSupportUtils loaderCallback = (AppSupportUtils) second;
                ThreadPoolExecutor loaderExecutor = (ThreadPoolExecutor) third;
                try {
                    // A null config means no font provider exists on the device. That case is
                    // turned into an exception so it takes the same failure path as any other
                    // error.
                    FontRequestEmojiCompatConfig config = FontProviderLookup.find(serviceLauncher.context);
                    if (config != null) {
                        FontRequestMetadataLoader metadataLoader = (FontRequestMetadataLoader) config.metadataLoader;
                        // The executor is stored while holding the loader's lock, and this happens
                        // before onEvent is called with a callback that carries the same executor.
                        synchronized (metadataLoader.lock) {
                            metadataLoader.executor = loaderExecutor;
                        }
                        ((EventCallback) config.metadataLoader).onEvent(new LoaderCallback(loaderCallback, loaderExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable error) {
                    // On any failure the callback is told and the executor is shut down, since no
                    // load will use it.
                    loaderCallback.onException(error);
                    loaderExecutor.shutdown();
                    return;
                }
            case 1:
                GnssListenerHolder listenerHolder = (GnssListenerHolder) this.first;
                Executor executor = (Executor) this.second;
                GnssStatus gnssStatus = (GnssStatus) this.third;
                // The status is delivered only while the holder is still bound to the executor
                // this task was given. If the holder now has a different executor, the event is
                // dropped.
                if (listenerHolder.executor == executor) {
                    listenerHolder.listener
                            .onSatelliteStatusChanged(new GnssStatusEvent(gnssStatus));
                    return;
                }
                return;
            case 2:
                LocationService locationService = (LocationService) first;
                Location location = (Location) second;
                AddressCallback addressCallback = (AddressCallback) third;
                try {
                    // At most one address is requested. Geocoder.getFromLocation can throw
                    // IOException when the service fails and IllegalArgumentException for
                    // out-of-range coordinates.
                    List<Address> addresses = new Geocoder(locationService, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        String addressLine = addresses.get(0).getAddressLine(0);
                        if (addressLine != null) {
                            // Only a non-null first address line reaches the callback, through a
                            // task of type 10 posted to BackgroundExecutor. If no address is
                            // found, nothing is reported.
                            BackgroundExecutor.post(new TaskRunnable(addressCallback, addressLine, (byte) 10));
                            return;
                        }
                        return;
                    }
                    return;
                } catch (IOException | IllegalArgumentException e) {
                    // Geocoder failures are logged and swallowed, so the callback is not invoked.
                    Logger2.d("geocoder unavailable : " + e
                            .getMessage());
                    return;
                }
            case 3:
                OptionsActivity optionsActivity = (OptionsActivity) first;
                File file = (File) second;
                String recipient = (String) third;
                // The activity may have closed while the log file was being built, so nothing is
                // shown once it is finishing or destroyed.
                if (!optionsActivity.isFinishing() && !optionsActivity.isDestroyed()) {
                    if (file == null) {
                        Logger2.show(0, "Could not build the log file");
                    } else {
                        // The authority is the package name plus ".fileprovider". It must match a
                        // FileProvider declared for the app, or getUriForFile throws.
                        Uri logUri = FileProvider.getUriForFile(optionsActivity,
                                optionsActivity.getPackageName() + ".fileprovider", file);
                        Intent sendIntent = new Intent("android.intent.action.SEND");
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra("android.intent.extra.STREAM", logUri);
                        sendIntent.putExtra("android.intent.extra.SUBJECT", "PositionRecorder log - " + Build.MODEL);
                        sendIntent.putExtra("android.intent.extra.TEXT", AppSupportUtils.buildMessageText());
                        // A recipient is added only when it has non-blank text, and it is sent
                        // trimmed.
                        if (recipient != null && !recipient.trim().isEmpty()) {
                            sendIntent.putExtra("android.intent.extra.EMAIL", new String[]{recipient.trim()});
                        }
                        // Read permission lets the chosen receiving app open the content URI.
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        optionsActivity.startActivity(Intent.createChooser(sendIntent, "Send the log"));
                    }
                }
                return;
            case 4:
                TrackListAdapter trackListAdapter = (TrackListAdapter) first;
                // The adapter does the binding; this task only carries its arguments to the thread
                // it runs on.
                trackListAdapter.bindThumbnail((Listener2) second, (SessionRecord) third);
                return;
            case 5:
                TrackListAdapter adapter = (TrackListAdapter) first;
                File gpxFile = (File) second;
                SessionRecord record = (SessionRecord) third;
                Context context = adapter.activity;
                // Unlike type 3, this branch makes no lifecycle check; a null file only shows an
                // error message.
                if (gpxFile == null) {
                    Logger2.show(0, "Failed to save GPX file");
                    return;
                }
                Uri gpxUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", gpxFile);
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("application/gpx+xml");
                shareIntent.putExtra("android.intent.extra.STREAM", gpxUri);
                shareIntent.putExtra("android.intent.extra.SUBJECT", record.name);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(shareIntent, "Share GPX file"));
                return;
            default:
                TrimActivity trimActivity = (TrimActivity) first;
                SessionRecord sessionRecord = (SessionRecord) second;
                List<TrackPoint> trackPoints = (List<TrackPoint>) third;
                // Setup is skipped if the activity closed while the track was loading.
                if (!trimActivity.isFinishing() && !trimActivity.isDestroyed()) {
                    // Trimming needs at least three points. With fewer points, or no record, a
                    // message is shown and the screen closes.
                    if (sessionRecord == null || trackPoints.size() < 3) {
                        Logger2.show(1, "This track is too short to be trimmed");
                        trimActivity.finish();
                        return;
                    }
                    ((TextView) trimActivity.findViewById(R.id.tv_trim_title)).setText("Trim : " + sessionRecord.name);
                    int count = trackPoints.size();
                    // times and distances run parallel to the points list. distances[0] stays 0
                    // and each later entry is the cumulative length in metres.
                    trimActivity.times = new long[count];
                    trimActivity.distances = new double[count];
                    float[] results = new float[1];
                    // The minimums start at the largest double and the maximums at the most
                    // negative one, so the first point sets all four bounds.
                    double minLon = Double.MAX_VALUE;
                    double maxLat = -1.7976931348623157E308d;
                    double minLat = minLon;
                    double maxLon = maxLat;
                    for (int index = 0; index < count; index++) {
                        TrackPoint trackPoint = trackPoints.get(index);
                        trimActivity.points.add(new GeoPoint(trackPoint.latitude, trackPoint.longitude));
                        trimActivity.times[index] = trackPoint.timestamp;
                        if (index > 0) {
                            int previous = index - 1;
                            TrackPoint previousPoint = trackPoints.get(previous);
                            Location.distanceBetween(previousPoint.latitude, previousPoint.longitude, trackPoint.latitude,
                                    trackPoint.longitude, results);
                            double[] distances = trimActivity.distances;
                            // Location.distanceBetween writes the leg length in metres into
                            // results[0]. Legs of 10 m and 15 m give distances 0, 10 and 25.
                            distances[index] = distances[previous] + results[0];
                        }
                        minLat = Math.min(minLat, trackPoint.latitude);
                        maxLat = Math.max(maxLat, trackPoint.latitude);
                        minLon = Math.min(minLon, trackPoint.longitude);
                        maxLon = Math.max(maxLon, trackPoint.longitude);
                    }
                    // The background is resolved by fromCode from the record's map source code,
                    // with the saved choice also passed in.
                    MapBackground mapBackground = MapBackground.fromCode(sessionRecord.mapSource,
                            MapBackground.loadSaved(trimActivity));
                    TextView attributionView = (TextView) trimActivity.findViewById(R.id.tv_attribution);
                    if (mapBackground.hasBackground()) {
                        // A failure while setting up tiles is logged and leaves the map as it was,
                        // and the rest of the screen is still set up.
                        try {
                            ITileSource tileSource = mapBackground.createTileSource();
                            trimActivity.mapView.setTileSource(tileSource);
                            trimActivity.mapView.setMaxZoomLevel(mapBackground.getZoomMargin());
                            trimActivity.mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
                            String attribution = mapBackground.attribution;
                            // A missing attribution shows as empty text.
                            if (attribution == null) {
                                attribution = "";
                            }
                            attributionView.setText(attribution);
                        } catch (Exception e) {
                            Logger2.e("trim : map background failed : " + e
                                    .getMessage());
                        }
                    } else {
                        // Without a background, the tile layer is turned off, a plain colour fills
                        // the map and the attribution row is hidden.
                        trimActivity.mapView.getOverlayManager().getTilesOverlay().setEnabled(false);
                        trimActivity.mapView.setBackgroundColor(trimActivity
                                .getColor(R.color.track_background));
                        attributionView.setVisibility(View.GONE);
                    }
                    // Both outer overlays share one colour, distinct from the blue selected
                    // overlay. The start and end markers are green and yellow.
                    trimActivity.leftOverlay = trimActivity.createOverlay(-1754827);
                    trimActivity.rightOverlay = trimActivity.createOverlay(-1754827);
                    trimActivity.selectedOverlay = trimActivity.createOverlay(Color.BLUE);
                    trimActivity.startMarker = trimActivity.createMarker(Color.GREEN);
                    trimActivity.endMarker = trimActivity.createMarker(Color.YELLOW);
                    double latSpan = maxLat - minLat;
                    // Each margin is 15% of the span but never less than 0.0005 degrees, so a
                    // track along one line still gets a visible box. A latitude span of 0.01 gives
                    // 0.0015 on each side, while a span of 0 gives 0.0005.
                    double latMargin = Math.max(latSpan * 0.15d, 0.0005d);
                    double lonMargin = Math.max((maxLon - minLon) * 0.15d, 0.0005d);
                    BoundingBox boundingBox = new BoundingBox(maxLat + latMargin, maxLon + lonMargin, minLat - latMargin, minLon - lonMargin);
                    // Fitting the map to the box is posted to the map view to run later, not done
                    // inline here.
                    trimActivity.mapView.post(new TaskRunnable(trimActivity, boundingBox, (byte) 23));
                    // The initial selection covers the whole track, from index 0 to count - 1.
                    trimActivity.startIndex = 0;
                    int lastIndex = count - 1;
                    trimActivity.endIndex = lastIndex;
                    trimActivity.trimSlider.setValueFrom(0.0f);
                    trimActivity.trimSlider.setValueTo(lastIndex);
                    trimActivity.trimSlider.setStepSize(1.0f);
                    // Step size 1 and minimum separation 1 keep both thumbs on whole point
                    // indices, with the start always before the end.
                    trimActivity.trimSlider.setMinSeparationValue(1.0f);
                    trimActivity.trimSlider
                            .setValues(Float.valueOf(0.0f), Float.valueOf(lastIndex));
                    trimActivity.trimSlider.setEnabled(true);
                    trimActivity.trimSlider.v
                            .add(new SliderListener(trimActivity));
                    trimActivity.refreshTrimView();
                    // ready becomes true only after the fields, overlays and slider are set and
                    // the view has been refreshed.
                    trimActivity.ready = true;
                    return;
                }
                return;
        }
    }
}
