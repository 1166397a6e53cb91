/*
 * Runs one of many small jobs, chosen by a kind code, against a stored target and argument. The
 * jobs include running a task and then signalling its completion, feeding results to a provider or
 * an accumulator, and writing crash-report keys. Others apply thread priority and policy, fit maps
 * to bounds, load track data, fill the statistics screen and set analytics user properties. Both
 * constructors only store the three final fields, and each case of run() casts target and argument
 * to the types that case expects, so a mismatched pair throws ClassCastException when run. Several
 * cases do file or database work and then post a follow-up task through BackgroundExecutor with
 * the results.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssCapabilities;
import android.location.GnssSignalType;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.LocationService;
import com.quadatix.positionrecorder.MapActivity;
import com.quadatix.positionrecorder.MapSettingsActivity;
import com.quadatix.positionrecorder.OptionsActivity;
import com.quadatix.positionrecorder.R;
import com.quadatix.positionrecorder.RecordActivity;
import com.quadatix.positionrecorder.StatsActivity;
import com.quadatix.positionrecorder.TrimActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Instances never change after construction, and the meaning of target and argument depends
 * entirely on kind. Kinds 0 to 22 each have their own case; any other byte value takes the default
 * branch, which treats the target as a TrimActivity.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(); values outside 0–22 run the TrimActivity zoom in the default
     * branch.
     */
    public final byte kind;
    /**
     * Receiver of the job, such as a completion handle, activity, service or provider, cast in
     * run() to the type the kind requires.
     */
    public final Object target;
    /**
     * Payload for the job, such as a task to run, a result value, a bounding box or a text, cast
     * per case like the target.
     */
    public final Object argument;

    /**
     * Shortcut for wrapping a task with a completion signal: it picks kind 22, so run() executes
     * the task and then calls complete() on the handle even if the task throws. The task is stored
     * as the argument and the handle as the target, which is the reverse of the parameter order.
     */
    public TaskRunnable(Runnable task, CompletionHandle handle) {
        this.kind = 22;
        this.argument = task;
        this.target = handle;
    }

    @Override
    public final void run() {
        // Every case ends in a return, so no branch falls through into the next.
        switch (kind) {
            case 0: {
                CompletionHandle completionHandle = (CompletionHandle) target;
                Runnable runnable = (Runnable) argument;
                // The finally block calls complete() whether run() returns or throws; an exception
                // still propagates to the caller after completion is signalled.
                try {
                    runnable.run();
                    return;
                } finally {
                    completionHandle.complete();
                }
            }
            case 1: {
                ActivityHost host = (ActivityHost) target;
                HostRequest hostRequest = (HostRequest) argument;
                // The request is not handled here; it is wrapped in a HostDispatchTask and posted
                // to the host's dispatcher, which decides where it runs.
                host.dispatcher.post(new HostDispatchTask(hostRequest, host));
                return;
            }
            case 2: {
                LazyProvider lazyProvider = (LazyProvider) target;
                ResultValue resultValue = (ResultValue) argument;
                // Only the first provide takes effect: while value is still the UNSET marker, the
                // resolver is taken and cleared and the value stored under the provider's lock. A
                // later call finds a value other than UNSET and reports an error instead.
                if (lazyProvider.value == LazyProvider.UNSET) {
                    Resolver resolver;
                    synchronized (lazyProvider) {
                        resolver = lazyProvider.resolver;
                        lazyProvider.resolver = null;
                        lazyProvider.value = resultValue;
                    }
                    // The resolver is called after the lock is released, using the local copy
                    // taken before the field was cleared.
                    resolver.resolve(resultValue);
                    return;
                }
                ErrorReporter.reportError(
                        "provide() can be called only once.");
                return;
            }
            case 3: {
                ListAccumulator listAccumulator = (ListAccumulator) target;
                ResultValue resultValue = (ResultValue) argument;
                // Under the accumulator's lock, while values is still null the ResultValue wrapper
                // is queued in pending; once values exists, the result is unwrapped with get() and
                // appended directly.
                synchronized (listAccumulator) {
                    if (listAccumulator.values == null) {
                        listAccumulator.pending.add(resultValue);
                    } else {
                        listAccumulator.values.add(resultValue.get());
                    }
                }
                return;
            }
            // Writes the custom key named by the argument with the value false.
            case 4: {
                ((CrashReporter) target).setCustomKey((String) argument, Boolean.FALSE);
                return;
            }
            case 5: {
                CustomKeyTask customKeyTask = (CustomKeyTask) target;
                String mapSource = (String) argument;
                CrashReporter crashlyticsCore = customKeyTask.reporter;
                // Calling getClass() here throws NullPointerException on a null reporter before
                // the value is written.
                crashlyticsCore.getClass();
                try {
                    ((KeyValueStore) crashlyticsCore.controller.holder).setValue("map_source", mapSource);
                    return;
                } catch (IllegalArgumentException e) {
                    Context context = crashlyticsCore.context;
                    // debuggable builds rethrow instead of logging
                    if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        throw e;
                    }
                    // When the build is not debuggable, or there is no context, the failure is
                    // logged and the value is dropped without rethrowing.
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                    return;
                }
            }
            case 6: {
                ThreadConfig threadConfig = (ThreadConfig) target;
                Runnable runnable = (Runnable) argument;
                // Priority and StrictMode policy are applied to the current thread before the task
                // runs, so the task executes under them; a null policy leaves the thread's
                // existing policy in place.
                android.os.Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy policy = threadConfig.policy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                runnable.run();
                return;
            }
            case 7: {
                Callable<?> callable = (Callable<?>) target;
                // The argument is a holder whose target receives the outcome. The callable's
                // return value or any thrown Exception is delivered to it, so an Exception never
                // leaves run(). Throwables that are not Exceptions are not caught.
                Settable settable = (SettableResult) ((CallbackHolder) argument).target;
                try {
                    settable.set(callable.call());
                    return;
                } catch (Exception e) {
                    settable.setException(e);
                    return;
                }
            }
            case 8: {
                JobService jobService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                // Passing false tells the job scheduler the job is done and does not need
                // rescheduling.
                jobService.jobFinished(jobParameters, false);
                return;
            }
            case 9: {
                MapContext mapContext = (MapContext) target;
                BoundingBox bounds = (BoundingBox) argument;
                MapView mapView = mapContext.mapView;
                // Fits the bounds only in mode 1 and once the map has a positive width; otherwise
                // nothing changes. During the fit the max zoom is set to the base zoom, and
                // afterwards it is set to the zoom margin value.
                if (mapContext.mode == 1 && mapView.getWidth() > 0) {
                    mapView.setMaxZoomLevel(mapContext.background.getBaseZoom());
                    mapView.zoomToBoundingBox(bounds, false);
                    mapView.setMaxZoomLevel(mapContext.background.getZoomMargin());
                    return;
                }
                return;
            }
            case 10: {
                AddressCallback addressCallback = (AddressCallback) target;
                String address = (String) argument;
                // The callback's own kind decides how the looked-up address is used. Kind 0 sets
                // the start place on the service's current session; any other kind passes the
                // address on in a DispatchTask of kind 4 through the background executor.
                switch (addressCallback.kind) {
                    case 0: {
                        LocationService locationService = addressCallback.service;
                        int sessionId = addressCallback.sessionId;
                        SessionRecord session = locationService.session;
                        // The address is applied only if the service still holds a session with
                        // the same id; if the session ended or changed meanwhile, the result is
                        // dropped.
                        if (session != null && session.id == sessionId) {
                            session.startPlace = address;
                            locationService.persistSession(session);
                            return;
                        }
                        return;
                    }
                    default: {
                        LocationService locationService = addressCallback.service;
                        int sessionId = addressCallback.sessionId;
                        BackgroundExecutor.execute(new DispatchTask(locationService, sessionId, address, (byte) 4));
                        return;
                    }
                }
            }
            case 11: {
                LocationService locationService = (LocationService) target;
                LocationFix locationFix = (LocationFix) argument;
                // Fetches the DAO from the LocationDatabase instance for this service and runs a
                // SessionWriteTask of kind 1 for the fix through QueryRunner against the DAO's
                // database.
                SessionStore locationDao = LocationDatabase.getInstance(locationService).locationDao();
                QueryRunner.run(
                        (Database) locationDao.database, false, true, new SessionWriteTask(locationDao, locationFix, (byte) 1));
                return;
            }
            case 12: {
                MapActivity mapActivity = (MapActivity) target;
                String gpxPath = (String) argument;
                ArrayList trackPoints;
                List markerPoints = Collections.EMPTY_LIST;
                MapBackground background;
                // A positive sessionId loads a stored recording from the database. Zero or a
                // negative id loads from the GPX file path in the argument instead, and a null
                // path gives an empty track.
                if (mapActivity.sessionId > 0) {
                    SessionStore locationDao = LocationDatabase.getInstance(mapActivity).locationDao();
                    // Track points come from the session's location rows; markers come from its
                    // point rows, each keeping its bookmark flag.
                    trackPoints = SessionPoints.fromRecords(locationDao.findLocations(mapActivity.sessionId));
                    List<PointRow> pointRows = locationDao.findPointRows(mapActivity.sessionId);
                    markerPoints = new ArrayList(pointRows.size());
                    for (PointRow row : pointRows) {
                        markerPoints.add(new Point2(row.latitude, row.longitude, row.bookmark));
                    }
                    SessionRecord session = locationDao.findSession(mapActivity.sessionId);
                    // The session's map source code is resolved with the saved background as
                    // fallback, and a missing session passes a null code. The POI layers and track
                    // style are copied from the session, or set to null when there is no session.
                    background = MapBackground.fromCode(session == null ? null : session.mapSource, MapBackground.loadSaved(mapActivity));
                    mapActivity.poiKey = session == null ? null : session.poiLayers;
                    mapActivity.styleSpec = session == null ? null : session.trackStyle;
                } else {
                    trackPoints = new ArrayList();
                    if (gpxPath != null) {
                        // try-with-resources closes the file stream even when parsing fails
                        // partway.
                        try (InputStream input = new BufferedInputStream(new FileInputStream(new File(gpxPath)))) {
                            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                            // With namespace awareness on, getName() returns the local name, so
                            // prefixed GPX tags still match wpt and trkpt; attributes are looked
                            // up with no namespace.
                            factory.setNamespaceAware(true);
                            XmlPullParser parser = factory.newPullParser();
                            parser.setInput(input, "UTF-8");
                            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                                if (eventType == XmlPullParser.START_TAG) {
                                    String name = parser.getName();
                                    // Waypoints and track points go into the same list in document
                                    // order; for example, one wpt followed by two trkpt yields
                                    // three points with the waypoint first.
                                    if ("wpt".equals(name) || "trkpt".equals(name)) {
                                        String latValue = parser.getAttributeValue(null, "lat");
                                        String lonValue = parser.getAttributeValue(null, "lon");
                                        if (latValue == null || lonValue == null) {
                                            Logger2.e("Invalid " + name + " with lat/lon null");
                                        } else {
                                            // A lat or lon that is not a number makes parseDouble
                                            // throw, which ends parsing there; points read before
                                            // it stay in the list.
                                            trackPoints.add(new Point2(Double.parseDouble(latValue), Double.parseDouble(lonValue)));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any read or parse error is only logged as a warning, and the map
                            // still opens with whatever points were loaded.
                            Logger2.warn("Error parsing GPX: " + e.getMessage());
                        }
                    }
                    // The file path uses the saved background, and markerPoints stays the empty
                    // list.
                    background = MapBackground.loadSaved(mapActivity);
                }
                // The loaded points, markers and background are handed on in a MapLoadTask of kind
                // 2 posted through BackgroundExecutor.
                BackgroundExecutor.post(
                        new MapLoadTask(mapActivity, trackPoints, markerPoints, background, (byte) 2));
                return;
            }
            case 13: {
                MapActivity mapActivity = (MapActivity) target;
                BoundingBox bounds = (BoundingBox) argument;
                // Uses the same temporary max-zoom change as the map-context case, but here the
                // fit happens with no mode or width check.
                mapActivity.mapView.setMaxZoomLevel(mapActivity.mapSource.getBaseZoom());
                mapActivity.mapView.zoomToBoundingBox(bounds, false);
                mapActivity.mapView.setMaxZoomLevel(mapActivity.mapSource.getZoomMargin());
                return;
            }
            case 14: {
                MapSettingsActivity mapSettingsActivity = (MapSettingsActivity) target;
                SessionRecord existing = (SessionRecord) argument;
                // A null record, or an activity that is finishing or destroyed, closes the screen
                // instead of filling the form.
                if (existing == null || mapSettingsActivity.isFinishing() || mapSettingsActivity.isDestroyed()) {
                    mapSettingsActivity.finish();
                    return;
                } else {
                    mapSettingsActivity.populateSettings(existing);
                    return;
                }
            }
            case 15: {
                OptionsActivity optionsActivity = (OptionsActivity) target;
                TextView textView = (TextView) argument;
                // Measures the osmdroid tile directory under the app files directory, then posts
                // the byte count with the text view as a UiUpdateRunnable of kind 2.
                long tilesSize = ExceptionUtils.sizeOf(new File(optionsActivity.getFilesDir(), "osmdroid"));
                BackgroundExecutor.post(new UiUpdateRunnable(optionsActivity, textView, tilesSize, (byte) 2));
                return;
            }
            case 16: {
                EditText editText = (EditText) target;
                String text = (String) argument;
                editText.requestFocus();
                // Selects from index 0 to the given text's length, so the text must not be longer
                // than the field's contents, or setSelection throws IndexOutOfBoundsException.
                editText.setSelection(0, text.length());
                return;
            }
            case 17: {
                ShutdownTask shutdownTask = (ShutdownTask) target;
                CountDownLatch countDownLatch = (CountDownLatch) argument;
                try {
                    SessionStore sessionStore = shutdownTask.store;
                    // Requests an upload for the store's target at HIGHEST priority. Any Exception
                    // is swallowed, so the latch below is still counted down and a waiting thread
                    // is released even when the upload fails.
                    TransportKey priority = TransportKey.HIGHEST;
                    TransportTarget transportTarget = ((TransportTarget) sessionStore.database).withPriority(priority);
                    TransportHub.getInstance().uploader.upload(transportTarget, 1);
                } catch (Exception ignored) {
                }
                countDownLatch.countDown();
                return;
            }
            // Hands the typeface in the argument to the helper's applyTypeface.
            case 18: {
                ((InsetsHelper) target).applyTypeface((Typeface) argument);
                return;
            }
            case 19: {
                TrackListAdapter trackListAdapter = (TrackListAdapter) target;
                EditText editText = (EditText) argument;
                trackListAdapter.getClass();
                editText.requestFocus();
                // Unlike the earlier selection case, the range here comes from the field's own
                // text, so the whole current contents are selected.
                editText.setSelection(0, editText.getText().length());
                // The input method service is looked up through the adapter's activity.
                InputMethodManager inputMethodManager = (InputMethodManager) trackListAdapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // Without an input method service, the field is only focused and selected.
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    return;
                }
                return;
            }
            case 20: {
                StatsActivity statsActivity = (StatsActivity) target;
                StatsSnapshot snapshot = (StatsSnapshot) argument;
                // Nothing is drawn when the activity is finishing or destroyed.
                if (statsActivity.isFinishing() || statsActivity.isDestroyed()) {
                    return;
                }
                // Clearing the container first makes each snapshot replace the previous rows
                // rather than add to them.
                statsActivity.statsContainer.removeAllViews();
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                statsActivity.addSectionTitle("Recordings");
                statsActivity.addStatRow("Traces", String.valueOf(snapshot.traceCount));
                // The not-finished row appears only when there is at least one such trace.
                if (snapshot.unfinishedCount > 0) {
                    statsActivity.addStatRow("Not finished", String.valueOf(snapshot.unfinishedCount));
                }
                statsActivity.addStatRow("Positions recorded", String.valueOf(snapshot.positionCount));
                statsActivity.addStatRow("Bookmarks", String.valueOf(snapshot.bookmarkCount));
                statsActivity.addStatRow("Total time recorded", ExceptionUtils.formatDuration(snapshot.totalDuration));
                statsActivity.addStatRow("Total distance", StatsActivity.formatDistance(snapshot.totalDistance));
                // Averages are shown only for a positive trace count, which keeps the divisions
                // from dividing by zero; each is a total divided by the number of traces.
                if (snapshot.traceCount > 0) {
                    statsActivity.addStatRow("Average per trace", StatsActivity.formatDistance(snapshot.totalDistance / snapshot.traceCount) + "  /  " + ExceptionUtils.formatDuration(snapshot.totalDuration / snapshot.traceCount) + "  /  " + (snapshot.positionCount / snapshot.traceCount) + " points");
                }
                if (snapshot.totalDuration > 0L) {
                    // Duration in milliseconds is divided by 1000 to get seconds, and distance
                    // over seconds is multiplied by 3.6 to give km/h. For example, treating
                    // distance as metres, 36000 over 3600000 ms is 10 per second, shown as 36.0
                    // km/h.
                    statsActivity.addStatRow("Average speed", String.format(Locale.getDefault(), "%.1f km/h", Double.valueOf(snapshot.totalDistance / (snapshot.totalDuration / 1000.0d) * 3.6d)));
                }
                // Both dates are shown only when a first recording time is set; the last time has
                // no separate check.
                if (snapshot.firstRecordingTime > 0L) {
                    statsActivity.addStatRow("First recording", dateFormat.format(new Date(snapshot.firstRecordingTime)));
                    statsActivity.addStatRow("Last recording", dateFormat.format(new Date(snapshot.lastRecordingTime)));
                }
                statsActivity.addSectionTitle("Records");
                if (snapshot.longestDistanceTrace != null) {
                    statsActivity.addStatRow("Longest trace", StatsActivity.formatDistance(snapshot.longestDistance) + "\n" + snapshot.longestDistanceTrace);
                }
                if (snapshot.longestDurationTrace != null) {
                    statsActivity.addStatRow("Longest time", ExceptionUtils.formatDuration(snapshot.longestDuration) + "\n" + snapshot.longestDurationTrace);
                }
                if (snapshot.topSpeed > 0.0f) {
                    // Top speed is multiplied by 3.6 and rounded, so 5.0 becomes 18 km/h.
                    statsActivity.addStatRow("Top speed", Math.round(snapshot.topSpeed * 3.6d) + " km/h");
                }
                if (snapshot.maxAltitude > 0.0d) {
                    // The cast to int truncates toward zero, so 123.9 shows as 123 m.
                    statsActivity.addStatRow("Highest altitude", ((int) snapshot.maxAltitude) + " m");
                }
                // The test is >= 0, so an accuracy of zero is still shown, while negative values
                // are skipped.
                if (snapshot.bestAccuracy >= 0.0f) {
                    statsActivity.addStatRow("Best accuracy", Math.round(snapshot.bestAccuracy) + " m");
                }
                if (snapshot.maxSatellites > 0) {
                    statsActivity.addStatRow("Most satellites used", String.valueOf(snapshot.maxSatellites));
                }
                statsActivity.addSectionTitle("Storage");
                statsActivity.addStatRow("Database", AppSupportUtils.formatByteSize(snapshot.databaseSize));
                if (snapshot.positionCount > 0) {
                    // Both the outer check and Math.max keep the divisor at least 1; for example,
                    // 2,000,000 bytes over 1000 positions gives 2000 bytes per position.
                    statsActivity.addStatRow("Per recorded position", AppSupportUtils.formatByteSize(snapshot.databaseSize / Math.max(snapshot.positionCount, 1)));
                }
                statsActivity.addStatRow("Map tiles", AppSupportUtils.formatByteSize(snapshot.tilesSize));
                // Tiles and database are subtracted from the app data size, and the result is
                // floored at zero so it never shows a negative figure.
                statsActivity.addStatRow("Other app data (settings, cache)", AppSupportUtils.formatByteSize(Math.max(0L, snapshot.appDataSize - snapshot.tilesSize - snapshot.databaseSize)));
                statsActivity.addStatRow("Files (GPX, logs, images)", AppSupportUtils.formatByteSize(snapshot.filesSize));
                // Files are added to the app data size; tiles and database are counted inside the
                // app data figure, as in the row above.
                statsActivity.addStatRow("Total data (database, maps and files)", AppSupportUtils.formatByteSize(snapshot.appDataSize + snapshot.filesSize));
                statsActivity.addStatRow("The app itself", AppSupportUtils.formatByteSize(snapshot.appSize));
                statsActivity.addSectionTitle("Map storage");
                // Shows the bytes used by tiles against the cache size returned by
                // OfflineMapHelper for this activity.
                statsActivity.addStatRow("Used", AppSupportUtils.formatByteSize(snapshot.tilesSize) + "  of  " + OfflineMapHelper.formatCacheSize(OfflineMapHelper.getCacheSize(statsActivity)));
                ArrayList entries = snapshot.entries;
                long tilesKept = 0;
                int size = entries.size();
                // Sums tileCount over every cache entry to get the tiles-kept total.
                for (int i = 0; i < size; i++) {
                    tilesKept += ((TileCacheEntry) entries.get(i)).tileCount;
                }
                statsActivity.addStatRow("Tiles kept", String.valueOf(tilesKept));
                // Both groups get the same entry list; only the flag passed differs, false under
                // Maps and true under POIs.
                statsActivity.addSegmentGroup("Maps", snapshot.entries, false);
                statsActivity.addSegmentGroup("POIs", snapshot.entries, true);
                statsActivity.addSectionTitle("Device");
                // Device rows are collected as label and value pairs and added to the screen
                // afterwards in one loop.
                ArrayList deviceRows = new ArrayList();
                deviceRows.add(new String[]{"Phone", Build.MANUFACTURER + " " + Build.MODEL});
                // SoC fields exist only from API S. A blank name, or one that contains unknown, is
                // left out; lowercasing with Locale.ROOT keeps that check independent of the
                // device language.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    String processor = (Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL).trim();
                    if (!processor.isEmpty() && !processor.toLowerCase(Locale.ROOT).contains("unknown")) {
                        deviceRows.add(new String[]{"Processor", processor});
                    }
                }
                ActivityManager activityManager = statsActivity.getSystemService(ActivityManager.class);
                if (activityManager != null) {
                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    // The RAM row is added only when the total memory read back is positive.
                    if (memoryInfo.totalMem > 0) {
                        deviceRows.add(new String[]{"RAM", AppSupportUtils.formatByteSize(memoryInfo.totalMem)});
                    }
                }
                int deviceRowCount = deviceRows.size();
                for (int i = 0; i < deviceRowCount; i++) {
                    String[] row = (String[]) deviceRows.get(i);
                    statsActivity.addStatRow(row[0], row[1]);
                }
                statsActivity.addSectionTitle("GNSS chipset");
                ArrayList gnssRows = new ArrayList();
                LocationManager locationManager = statsActivity.getSystemService(LocationManager.class);
                if (locationManager != null) {
                    // Chip name and year need API P; a blank name or a year that is not positive
                    // adds no row.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        String gnssHardwareModelName = locationManager.getGnssHardwareModelName();
                        if (gnssHardwareModelName != null && !gnssHardwareModelName.trim().isEmpty()) {
                            gnssRows.add(new String[]{"GNSS chip", gnssHardwareModelName.trim()});
                        }
                        int gnssYearOfHardware = locationManager.getGnssYearOfHardware();
                        if (gnssYearOfHardware > 0) {
                            gnssRows.add(new String[]{"GNSS hardware year", String.valueOf(gnssYearOfHardware)});
                        }
                    }
                    // Capabilities need API S, and the per-signal list needs API UPSIDE_DOWN_CAKE;
                    // an empty signal list adds no row.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        GnssCapabilities gnssCapabilities = locationManager.getGnssCapabilities();
                        gnssRows.add(new String[]{"Raw measurements", gnssCapabilities.hasMeasurements() ? "yes" : "no"});
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            List<GnssSignalType> gnssSignalTypes = gnssCapabilities.getGnssSignalTypes();
                            if (!gnssSignalTypes.isEmpty()) {
                                // constellation code -> carrier frequencies in MHz
                                TreeMap frequencies = new TreeMap();
                                for (GnssSignalType gnssSignalType : gnssSignalTypes) {
                                    String code;
                                    // Any other constellation is grouped under "?".
                                    switch (gnssSignalType.getConstellationType()) {
                                        case GnssStatus.CONSTELLATION_GPS:
                                            code = "G";
                                            break;
                                        case GnssStatus.CONSTELLATION_SBAS:
                                            code = "S";
                                            break;
                                        case GnssStatus.CONSTELLATION_GLONASS:
                                            code = "R";
                                            break;
                                        case GnssStatus.CONSTELLATION_QZSS:
                                            code = "J";
                                            break;
                                        case GnssStatus.CONSTELLATION_BEIDOU:
                                            code = "C";
                                            break;
                                        case GnssStatus.CONSTELLATION_GALILEO:
                                            code = "E";
                                            break;
                                        case GnssStatus.CONSTELLATION_IRNSS:
                                            code = "I";
                                            break;
                                        default:
                                            code = "?";
                                            break;
                                    }
                                    // Frequencies are grouped per constellation code in a TreeSet,
                                    // so duplicates from several signal types merge and each group
                                    // is kept in the set's natural order.
                                    TreeSet codeFrequencies = (TreeSet) frequencies.get(code);
                                    if (codeFrequencies == null) {
                                        codeFrequencies = new TreeSet();
                                        frequencies.put(code, codeFrequencies);
                                    }
                                    // Dividing Hz by one million gives MHz; for example,
                                    // 1575420000 Hz becomes 1575.42 before formatting.
                                    codeFrequencies.add(SignalFormat.formatMhz((float) (gnssSignalType.getCarrierFrequencyHz() / 1000000.0d)));
                                }
                                StringBuilder signals = new StringBuilder();
                                // TreeMap keys iterate in character order, so lines come out as ?,
                                // C, E, G, I, J, R, S (? sorts before letters), one line per
                                // constellation, separated by newlines.
                                for (String code : (Set<String>) frequencies.keySet()) {
                                    if (signals.length() > 0) {
                                        signals.append('\n');
                                    }
                                    String displayName;
                                    switch (code) {
                                        case "C":
                                            displayName = "BeiDou";
                                            break;
                                        case "E":
                                            displayName = "Galileo";
                                            break;
                                        case "G":
                                            displayName = "GPS";
                                            break;
                                        case "I":
                                            displayName = "NavIC";
                                            break;
                                        case "J":
                                            displayName = "QZSS";
                                            break;
                                        case "R":
                                            displayName = "GLONASS";
                                            break;
                                        case "S":
                                            displayName = "SBAS";
                                            break;
                                        default:
                                            displayName = "unknown";
                                            break;
                                    }
                                    signals.append(displayName);
                                    signals.append(": ");
                                    signals.append(SignalFormat.joinValues((TreeSet) frequencies.get(code)));
                                }
                                // All constellations share one row whose value has a line per
                                // constellation, for example GPS followed by its joined
                                // frequencies.
                                gnssRows.add(new String[]{"Signals supported", signals.toString()});
                            }
                        }
                    }
                }
                int gnssRowCount = gnssRows.size();
                for (int i = 0; i < gnssRowCount; i++) {
                    String[] row = (String[]) gnssRows.get(i);
                    statsActivity.addStatRow(row[0], row[1]);
                }
                // A new tracking container is created on every draw and inserted at this point, so
                // the tracking rows sit between the GNSS and Sensors sections.
                statsActivity.trackingContainer = new LinearLayout(statsActivity);
                statsActivity.trackingContainer.setOrientation(LinearLayout.VERTICAL);
                statsActivity.statsContainer.addView(statsActivity.trackingContainer);
                statsActivity.updateTrackingStatus();
                statsActivity.addSectionTitle("Sensors");
                SensorManager sensorManager = (SensorManager) statsActivity.getSystemService(Context.SENSOR_SERVICE);
                // The manager is kept on the activity because the barometer listener is registered
                // through that field below.
                statsActivity.sensorManager = sensorManager;
                if (sensorManager == null) {
                    statsActivity.addStatRow("Sensors", "not available");
                } else {
                    // TYPE_PRESSURE is the barometer. The live pressure row is added only when the
                    // device has one.
                    Sensor barometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                    statsActivity.sensor = barometer;
                    statsActivity.addStatRow("Barometer", StatsActivity.describeSensor(barometer));
                    if (statsActivity.sensor != null) {
                        statsActivity.sensorPanel = new LinearLayout(statsActivity);
                        statsActivity.sensorPanel.setOrientation(LinearLayout.VERTICAL);
                        statsActivity.statsContainer.addView(statsActivity.sensorPanel);
                        // The live pressure row starts with a placeholder value in its own panel.
                        statsActivity.addRow(statsActivity.sensorPanel, "Pressure now", "...", 0);
                        Sensor sensor = statsActivity.sensor;
                        // The listening flag stops a second registration if this snapshot is shown
                        // again.
                        if (sensor != null && !statsActivity.listening) {
                            statsActivity.listening = true;
                            statsActivity.sensorManager.registerListener(statsActivity.pressureListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                        }
                    }
                    Sensor accelerometer = statsActivity.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    // Maximum range is divided by standard gravity, 9.80665 m/s², to express it in
                    // g; for example, a range of 78.4532 shows as ± 8 g.
                    statsActivity.addStatRow("Accelerometer", accelerometer == null ? "none"
                            : StatsActivity.describeSensor(accelerometer) + String.format(Locale.getDefault(), "\n± %.0f g", Float.valueOf(accelerometer.getMaximumRange() / 9.80665f)));
                    // getDefaultSensor may return null for these types, and the result goes to
                    // describeSensor without a check.
                    statsActivity.addStatRow("Gyroscope", StatsActivity.describeSensor(statsActivity.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)));
                    statsActivity.addStatRow("Magnetometer (compass)", StatsActivity.describeSensor(statsActivity.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)));
                }
                statsActivity.addSectionTitle("Version");
                // The app name resource is used as the label for a fixed version text.
                statsActivity.addStatRow(statsActivity.getString(R.string.app_name), "23.0  (23)");
                return;
            }
            case 21: {
                Context context = (ContextWrapper) target;
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) argument;
                // All property writes share one try: any Throwable, errors included, is logged,
                // and the properties after the failing one are not set.
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
                    firebaseAnalytics.setUserProperty("map_source", MapBackground.loadSaved(context).getCode());
                    ArrayList layerNames = new ArrayList();
                    ArrayList overlays = MapOverlay.loadEnabled(context);
                    int size = overlays.size();
                    for (int i = 0; i < size; i++) {
                        // Each enabled overlay contributes its name() in lower case using
                        // Locale.US, so the result does not depend on the device language.
                        layerNames.add(((MapOverlay) overlays.get(i)).name().toLowerCase(Locale.US));
                    }
                    firebaseAnalytics.setUserProperty("poi_count", String.valueOf(layerNames.size()));
                    String layers = String.join(",", layerNames);
                    // Firebase Analytics limits user property values to 36 characters, so the
                    // comma-joined list is cut at 36; a 50-character list keeps its first 36,
                    // possibly ending in the middle of a name.
                    if (layers.length() > 36) {
                        layers = layers.substring(0, 36);
                    }
                    firebaseAnalytics.setUserProperty("poi_layers", layers);
                    firebaseAnalytics.setUserProperty("screen_mode", ScreenMode.current(context).key());
                    // Defaults used when a preference is absent: units km/h, interval 1, distance
                    // 10.
                    firebaseAnalytics.setUserProperty("speed_unit", sharedPreferences.getString("units", "km/h"));
                    firebaseAnalytics.setUserProperty("rec_interval_s", String.valueOf(sharedPreferences.getInt("frequency", 1)));
                    firebaseAnalytics.setUserProperty("rec_distance_m", String.valueOf(sharedPreferences.getInt("distance", 10)));
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    firebaseAnalytics.setUserProperty("battery_unrestricted", (powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) ? "yes" : "no");
                    firebaseAnalytics.setUserProperty("cache_limit_mb", String.valueOf(OfflineMapHelper.getCacheSize(context)));
                    // Shifting right by 20 turns bytes into whole mebibytes, dropping the
                    // remainder; for example, 5,500,000 bytes gives 5.
                    firebaseAnalytics.setUserProperty("cache_used_mb", DataStores.format(ExceptionUtils.sizeOf(new File(context.getFilesDir(), "osmdroid")) >> 20));
                    // Reports yes only when the fine location permission check returns
                    // PERMISSION_GRANTED.
                    firebaseAnalytics.setUserProperty("precise_location", QueryRunner.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ? "yes" : "no");
                    SessionStore locationDao = LocationDatabase.getInstance(context).locationDao();
                    // Two SessionQuery runs read the data: kind 4 returns the session list, of
                    // which only the size is reported, and kind 5 returns the point count.
                    List<SessionRecord> sessionList = (List) QueryRunner.run(
                            (Database) locationDao.database, true, false, new SessionQuery((byte) 4));
                    firebaseAnalytics.setUserProperty("sessions_total", DataStores.format(sessionList.size()));
                    firebaseAnalytics.setUserProperty("points_total", DataStores.format(((Integer) QueryRunner.run(
                            (Database) locationDao.database, true, false, new SessionQuery((byte) 5))).intValue()));
                    return;
                } catch (Throwable e) {
                    Logger2.e("Telemetry properties : " + e.getMessage());
                    return;
                }
            }
            // Behaves like case 0; this is the kind chosen by the two-argument constructor.
            case 22: {
                Runnable runnable = (Runnable) argument;
                CompletionHandle completionHandle = (CompletionHandle) target;
                try {
                    runnable.run();
                    return;
                } finally {
                    completionHandle.complete();
                }
            }
            default: {
                // Every kind not matched above lands here, so the target must be a TrimActivity
                // and the argument a BoundingBox; unlike the other map cases, this fit leaves the
                // max zoom unchanged.
                TrimActivity trimActivity = (TrimActivity) target;
                BoundingBox bounds = (BoundingBox) argument;
                trimActivity.mapView.zoomToBoundingBox(bounds, false);
                return;
            }
        }
    }

    /**
     * General constructor: kind decides how run() casts target and argument, so callers must pair
     * them with the types that case expects.
     */
    public TaskRunnable(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
