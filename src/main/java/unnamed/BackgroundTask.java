/*
 * Runs one of many unrelated deferred jobs, picked by the byte kind given at construction, against
 * a single target object whose type that kind implies. Callers build an instance with a target and
 * a code and hand it to a handler, executor or choreographer. run() casts target to the type its
 * case expects, so a mismatched pair fails with ClassCastException. The jobs include activity
 * recreation, one spring-animation frame step, GPS shutdown, exit-reason logging, statistics
 * gathering, a map flush and a radar frame lookup. Several jobs post follow-up work: the
 * statistics job hands its snapshot to a TaskRunnable, the radar job reposts target on success,
 * and the default job queues a SettingsState.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.MapActivity;
import com.quadatix.positionrecorder.PositionRecorderApp;
import com.quadatix.positionrecorder.StatsActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.slider.RangeSlider;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Holds only a job code and a target, both final; each run reads the target's current state
 * afresh.
 */
public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run(): codes 0 to 16 have their own case, and any other value falls to
     * the default branch, which expects an EmojiCompatRepo target.
     */
    public final byte kind;

    /**
     * The object the chosen job acts on; its runtime type must match what that kind's case casts
     * it to.
     */
    public final Object target;

    public BackgroundTask(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final var target = (Activity) this.target;
                // A finishing activity is left alone, so an activity the user is leaving is not
                // restarted.
                if (target.isFinishing()) return;
                final var handler = RecreateHelper.mainHandler;
                final var relaunchMethod = RecreateHelper.relaunchMethod;
                // From Android 9 the platform recreate() is used directly, with no reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    target.recreate();
                    return;
                }
                // Since && binds tighter than ||, the version check pairs only with the
                // relaunch-method test; either condition means the reflective path cannot run, so
                // plain recreate() is used instead.
                if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) && relaunchMethod == null
                        || RecreateHelper.stopActivityMethod == null && RecreateHelper.stopActivityLegacyMethod == null) {
                    target.recreate();
                    return;
                }
                try {
                    // The activity token and its activity thread are read by reflection; a null
                    // for either leaves nothing to relaunch through, so the code falls back to
                    // recreate().
                    final var token = RecreateHelper.tokenField.get(target);
                    if (token == null) {
                        target.recreate();
                        return;
                    }
                    final var activityThread = RecreateHelper.mainThreadField.get(target);
                    if (activityThread == null) {
                        target.recreate();
                        return;
                    }
                    final var app = target.getApplication();
                    // The lifecycle hook is registered before the relaunch, and a kind-2
                    // DelayedTask carrying the hook and token is queued on the main handler, so it
                    // runs only after this method returns.
                    final var callbacks = new ActivityLifecycleHook(target);
                    app.registerActivityLifecycleCallbacks(callbacks);
                    handler.post(new DelayedTask(callbacks, token, (byte) 2));
                    try {
                        // Android 8.x relaunches through the activity thread instead of recreate()
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
                                Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                            relaunchMethod.invoke(
                                    activityThread,
                                    token, null, null, 0, false, null, null, false, false);
                        } else {
                            target.recreate();
                        }
                    } finally {
                        // The finally block queues a kind-3 DelayedTask with the application and
                        // hook even when the relaunch throws; because both tasks go to the same
                        // handler, it runs after the kind-2 task.
                        handler.post(new DelayedTask(app, callbacks, (byte) 3));
                    }
                } catch (Throwable ignore) {
                    // Any reflection failure, including one thrown by invoke, ends in a normal
                    // recreate().
                    target.recreate();
                }
                break;
            }
            case 1: {
                // Advances each pending spring animation by one frame; the animation list and the
                // delayed-start map belong to the FrameAnimator reached through the target's
                // callback holder.
                final var target = ((FrameAnimator) this.target).callbackHolder;
                final var frameCallback = (FrameAnimator) target.primary;
                // Both timestamps come from the uptime clock in milliseconds, so elapsed times and
                // delay checks below are in milliseconds.
                final var frameTimeNanos = SystemClock.uptimeMillis();
                final var mPendingCallbacks = frameCallback.callbacks;
                final var now = SystemClock.uptimeMillis();
                // The size is re-read on each pass, and finished entries are set to null rather
                // than removed, so indices stay stable while iterating; null slots are skipped.
                for (var i = 0; i < mPendingCallbacks.size(); i++) {
                    final var animation = mPendingCallbacks.get(i);
                    if (animation == null) {
                        continue;
                    }
                    // An entry with a recorded start time is skipped until that time has passed;
                    // it is then removed from the map so later frames no longer check it.
                    final var delay = frameCallback.delayedStartTimes.get(animation);
                    if (delay != null) {
                        if (delay < now) {
                            frameCallback.delayedStartTimes.remove(animation);
                        } else {
                            continue;
                        }
                    }
                    final var lastFrameTime = animation.lastFrameTime;
                    // A lastFrameTime of zero marks the first frame after a start: the time is
                    // recorded and the current value applied, with no physics step.
                    if (lastFrameTime == 0L) {
                        animation.lastFrameTime = frameTimeNanos;
                        animation.applyValue(animation.value);
                    } else {
                        animation.lastFrameTime = frameTimeNanos;
                        // Elapsed time is divided by the duration scale, so a scale of 0.5 turns
                        // 16 ms into 32 ms of spring time; a scale of zero uses Integer.MAX_VALUE
                        // instead of dividing by zero.
                        final var multiplier = FrameAnimator.getInstance().durationScale;
                        final var scaledDt =
                                multiplier == 0f ? (long) Integer.MAX_VALUE : (long) ((frameTimeNanos - lastFrameTime) / multiplier);
                        SpringResult state;
                        boolean finished = false;
                        // An end request jumps straight to the final position, first adopting any
                        // pending position, and finishes with zero velocity.
                        if (animation.endRequested) {
                            if (animation.pendingPosition != Float.MAX_VALUE) {
                                animation.spring.finalPosition = animation.pendingPosition;
                                animation.pendingPosition = Float.MAX_VALUE;
                            }
                            animation.value = (float) animation.spring.finalPosition;
                            animation.velocity = 0.0f;
                            animation.endRequested = false;
                            finished = true;
                        } else {
                            float distance;
                            // A final position set mid-flight takes effect halfway through the
                            // frame: the spring runs half the time toward the old target, the
                            // target changes, and it runs the other half. With integer halving, 17
                            // ms becomes two 8 ms steps.
                            if (animation.pendingPosition != Float.MAX_VALUE) {
                                final var state2 = animation.spring.update(animation.value, animation.velocity, scaledDt / 2);
                                final var finalSpring = animation.spring;
                                finalSpring.finalPosition = animation.pendingPosition;
                                animation.pendingPosition = Float.MAX_VALUE;
                                final var state3 = finalSpring.update(state2.value, state2.velocity, scaledDt / 2);
                                animation.value = state3.value;
                                animation.velocity = state3.velocity;
                            } else {
                                state = animation.spring.update(animation.value, animation.velocity, scaledDt);
                                animation.value = state.value;
                                animation.velocity = state.velocity;
                            }
                            // Clamps the value to the float range; -3.4028235E38F is the negative
                            // of Float.MAX_VALUE.
                            animation.value = Math.max(animation.value, -3.4028235E38F);
                            animation.value = Math.min(animation.value, Float.MAX_VALUE);
                            final var velocity = animation.velocity;
                            final var endPosition = animation.value;
                            final var spring = animation.spring;
                            spring.getClass();
                            // Completion needs both the speed below the velocity threshold and the
                            // distance to the final position below the value threshold; the value
                            // then snaps exactly onto the final position.
                            if (Math.abs(velocity) < spring.velocityThreshold) {
                                distance = Math.abs(endPosition - (float) spring.finalPosition);
                                if (distance < spring.valueThreshold) {
                                    finished = true;
                                }
                            }
                            if (finished) {
                                animation.value = (float) animation.spring.finalPosition;
                                animation.velocity = 0.0f;
                            }
                        }
                        animation.value = Math.min(animation.value, Float.MAX_VALUE);
                        animation.applyValue(animation.value = Math.max(animation.value, -3.4028235E38F));
                        // Finishing stops the animation, drops its delayed start, nulls its slot
                        // in the shared list, marks the list dirty for the compaction below, and
                        // resets lastFrameTime so the next start begins with a fresh first frame.
                        if (finished) {
                            final var listeners = animation.endListeners;
                            animation.running = false;
                            final var animator = FrameAnimator.getInstance();
                            animator.delayedStartTimes.remove(animation);
                            final var active = animator.callbacks;
                            final var index = active.indexOf(animation);
                            if (index >= 0) {
                                active.set(index, null);
                                animator.listDirty = true;
                            }
                            animation.lastFrameTime = 0L;
                            // Any non-null end listener leads to ErrorReporter.raise() and an
                            // immediate return, which skips the compaction and frame reposting
                            // below for this frame.
                            for (var j = 0; j < listeners.size(); j++) {
                                if (listeners.get(j) != null) {
                                    listeners.get(j).getClass();
                                    ErrorReporter.raise();
                                    return;
                                }
                            }
                            // Null listener slots are removed from the end backwards, so a removal
                            // never shifts an index still to be visited.
                            for (var j = listeners.size() - 1; j >= 0; j--) {
                                if (listeners.get(j) == null) {
                                    listeners.remove(j);
                                }
                            }
                        }
                    }
                }
                // Compaction runs only after some entry finished, and it also walks backwards for
                // the same index reason.
                if (frameCallback.listDirty) {
                    for (var i = mPendingCallbacks.size() - 1; i >= 0; i--) {
                        if (mPendingCallbacks.get(i) == null) {
                            mPendingCallbacks.remove(i);
                        }
                    }
                    // Once no animations remain on Android 13 and later, the duration-scale
                    // listener is unregistered and its holder cleared.
                    if (mPendingCallbacks.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        final var holder = frameCallback.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ValueAnimator.DurationScaleChangeListener) holder.primary);
                        holder.primary = null;
                    }
                    frameCallback.listDirty = false;
                }
                // A new frame callback is posted only while animations remain, so the loop stops
                // by itself once all of them finish.
                if (mPendingCallbacks.size() > 0) {
                    final var choreographer = (Choreographer) frameCallback.choreographerHolder.primary;
                    final var callback = frameCallback.frameRunnable;
                    choreographer.postFrameCallback(new FrameCallback(callback));
                }
                break;
            }
            case 2: {
                final var slider = (RangeSlider) target;
                // An index of -1 leaves no thumb active, and invalidate() redraws the slider
                // without one.
                slider.setActiveThumbIndex(-1);
                slider.invalidate();
                break;
            }
            case 3: {
                final var layoutManager = (CarouselLayoutManager) target;
                layoutManager.o0();
                break;
            }
            case 4: {
                final var translator = (DeferredRunnable) target;
                // The pending runnable runs once and is then cleared, so repeating this task does
                // nothing until another runnable is set; if run() throws, the field is not
                // cleared.
                final var request = translator.pendingRunnable;
                if (request != null) {
                    request.run();
                    translator.pendingRunnable = null;
                }
                break;
            }
            case 5: {
                final var helper = (PopupHelper) target;
                PopupHelper.refresh(helper);
                break;
            }
            case 6: {
                final var target = (EmojiLoader) this.target;
                // The fetch is skipped when no callback is waiting; the loader's lock guards
                // callback here and in both the result and error paths.
                synchronized (target.lock) {
                    if (target.callback == null) return;
                }
                FontFetchResult result;
                try {
                    result = target.fetchFont();
                    if (result.resultCode == 2) {
                        synchronized (target.lock) {
                        }
                    }
                    // Any result code other than 0 becomes an exception, which the catch below
                    // passes to the callback.
                    if (result.resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + result.resultCode + ")");
                    }
                    EmojiCompatRepo input;
                    try {
                        // The outer trace section covers typeface creation and metadata reading
                        // and closes in the outer finally; the inner one covers only
                        // createFromFontInfo.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Typeface typeface;
                        TraceSection.begin("TypefaceCompat.createFromFontInfo");
                        try {
                            typeface = TypefaceBuilder.typefaceImpl.createFromFontInfo(target.context, new FontFetchResult[]{result}, 0);
                        } finally {
                            Trace.endSection();
                        }
                        // The font file at the result's URI is mapped to a buffer; a missing
                        // buffer or typeface becomes an "Unable to open file." exception and goes
                        // to onException.
                        final var buffer = ProfileCodec.mapBuffer(target.context, result.uri);
                        if (buffer != null && typeface != null) {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            try {
                                input = new EmojiCompatRepo(typeface, Checks.readMetadata(buffer));
                            } finally {
                                Trace.endSection();
                            }
                        } else {
                            throw new RuntimeException("Unable to open file.");
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // during the fetch; cleanUp() runs after both success and failure.
                    synchronized (target.lock) {
                        final var callback = target.callback;
                        if (callback != null) {
                            callback.onFontFetched(input);
                        }
                    }
                    target.cleanUp();
                } catch (Throwable error) {
                    synchronized (target.lock) {
                        final var callback = target.callback;
                        if (callback != null) {
                            callback.onException(error);
                        }
                    }
                    target.cleanUp();
                    return;
                }
                break;
            }
            case 7: {
                final var target = (GpsHub) this.target;
                final var locationManager = target.locationManager;
                // Shutdown happens only while running, so a repeat call does nothing. Updates are
                // removed, the GNSS status callback is unregistered only if registered, and the
                // cached fix and location are dropped so a restart does not begin with old data.
                if (target.running) {
                    target.running = false;
                    locationManager.removeUpdates(target.locationListener);
                    if (target.callbackRegistered) {
                        LocationCompat.unregisterGnssStatusCallback(locationManager, target.statusCallback);
                        target.callbackRegistered = false;
                    }
                    target.pendingFix = null;
                    target.lastLocation = null;
                    Logger2.info("gps hub : off, the app has been in the background");
                }
                break;
            }
            case 8: {
                final var target = (MapActivity) this.target;
                // Overlays are rebuilt only while the activity is alive and its current map source
                // has a background.
                if (!target.isDestroyed() && (target.mapSource.hasBackground())) {
                    target.buildMapOverlays();
                }
                break;
            }
            case 9: {
                final var target = (MaterialButton) this.target;
                target.r();
                break;
            }
            case 10: {
                fetchLatestRadarFrame();
                break;
            }
            case 11: {
                final var app = (PositionRecorderApp) target;
                // ApplicationExitInfo exists only from Android 11, so on earlier versions this job
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        final var activityManager =
                                app.getSystemService(ActivityManager.class);
                        final var prefs = app.getSharedPreferences("PositionRecorderPrefs",
                                Context.MODE_PRIVATE);
                        // last_exit_logged holds the timestamp of the newest exit already logged,
                        // so each exit is logged once across launches; the default of 0 on a first
                        // run logs every exit returned.
                        final var lastLogged =
                                prefs.getLong("last_exit_logged", 0);
                        final var exits =
                                ProcessExitReader.getHistoricalExits(activityManager);
                        final var fmt = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.US);
                        var newest = lastLogged;
                        for (var i = exits.size() - 1; i >= 0; i--) {
                            final var exit =
                                    exits.get(i);
                            // Exits at or before the saved time are skipped, and newest keeps the
                            // largest time seen. For example, a saved 1000 with exits at 900, 1200
                            // and 1500 logs the last two and saves 1500.
                            if (exit.getTimestamp() <= lastLogged) continue;
                            newest = Math.max(newest, exit.getTimestamp());
                            String reason;
                            switch (exit.getReason()) {
                                case ApplicationExitInfo.REASON_USER_REQUESTED:
                                    reason = "stopped by the user";
                                    break;
                                case ApplicationExitInfo.REASON_LOW_MEMORY:
                                    reason = "killed, low memory";
                                    break;
                                case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                                    reason = "killed, excessive resource usage";
                                    break;
                                case ApplicationExitInfo.REASON_CRASH:
                                    reason = "crash";
                                    break;
                                case ApplicationExitInfo.REASON_CRASH_NATIVE:
                                    reason = "native crash";
                                    break;
                                case ApplicationExitInfo.REASON_ANR:
                                    reason = "ANR (not responding)";
                                    break;
                                case ApplicationExitInfo.REASON_PACKAGE_UPDATED:
                                    reason = "app updated";
                                    break;
                                case ApplicationExitInfo.REASON_EXIT_SELF:
                                    reason = "exited by itself";
                                    break;
                                case ApplicationExitInfo.REASON_SIGNALED:
                                    reason = "killed by a signal";
                                    break;
                                default:
                                    reason = "reason " + exit.getReason();
                            }
                            final var detail = "previous run ended " + fmt.format(new Date(exit.getTimestamp())) + " : " + reason + (exit.getDescription() == null ? "" : " - " + exit.getDescription());
                            // ANR exits are logged as errors with the thread trace appended;
                            // crashes, native crashes and low-memory kills as warnings; every
                            // other reason as info.
                            if (exit.getReason() == ApplicationExitInfo.REASON_ANR) {
                                Logger2.e(detail + AppSupportUtils.extractThreadTrace(exit));
                            } else if (exit.getReason() == ApplicationExitInfo.REASON_CRASH || exit.getReason() == ApplicationExitInfo.REASON_CRASH_NATIVE || exit.getReason() == ApplicationExitInfo.REASON_LOW_MEMORY) {
                                Logger2.warn(detail);
                            } else {
                                Logger2.info(detail);
                            }
                        }
                        // Preferences are written only when something new was logged, and apply()
                        // stores the value asynchronously.
                        if (newest != lastLogged)
                            prefs.edit().putLong("last_exit_logged", newest).apply();
                    } catch (Exception e) {
                        // A failure leaves the saved timestamp unchanged, so the same exits are
                        // tried again on the next launch.
                        Logger2.warn("previous exits unavailable : " + e);
                    }
                }
                break;
            }
            case 12: {
                final var lifecycleOwner = (LifecycleHolder) this.target;
                var registry = lifecycleOwner.registry;
                // ON_PAUSE is sent only when no activity is resumed, and ON_STOP only when none is
                // started and a pause was already sent, which keeps pause ahead of stop.
                if (lifecycleOwner.resumedCount == 0) {
                    lifecycleOwner.pauseSent = true;
                    registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleOwner.startedCount == 0 && lifecycleOwner.pauseSent) {
                    registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    lifecycleOwner.stopped = true;
                }
                break;
            }
            case 13: {
                final var sheetBehavior = (SideSheetBehavior) ((SideSheetHolder) target).behavior;
                // The job goes on only when the state is 2, and then resets it to 0.
                if (sheetBehavior.k != 2) {
                    return;
                }
                if (sheetBehavior.k != 0) {
                    sheetBehavior.k = 0;
                }
                break;
            }
            case 14: {
                final var target = (StatsActivity) this.target;
                // bestAccuracy starts at -1 to mean "no value yet", because accuracies are taken
                // only from sessions with a non-negative one.
                final var snapshot = new StatsSnapshot();
                snapshot.bestAccuracy = -1f;
                final var locationDao = LocationDatabase.getInstance(target).locationDao();
                // Each QueryRunner.run call picks its query by the SessionQuery code; the results
                // are cast to the session list and to Integer counts.
                final var sessionList = (List<TrackSession>) QueryRunner.run((DatabaseHandle) locationDao.database, true, false, new SessionQuery((byte) 4));
                snapshot.traceCount = sessionList.size();
                final var database = (DatabaseHandle) locationDao.database;
                snapshot.positionCount = (Integer) QueryRunner.run(database, true, false, new SessionQuery((byte) 5));
                snapshot.bookmarkCount = (Integer) QueryRunner.run(database, true, false, new SessionQuery((byte) 3));
                for (final var s : sessionList) {
                    // A session whose end is not after its start adds zero duration, and an end
                    // time of 0 or less counts it as unfinished; for example, start 1000 and end 0
                    // gives duration 0 and one unfinished session.
                    final var duration = s.endTime > s.startTime ? s.endTime - s.startTime : 0;
                    if (s.endTime <= 0) snapshot.unfinishedCount++;
                    snapshot.totalDuration += duration;
                    snapshot.totalDistance += s.cumulativeDistance;
                    snapshot.topSpeed = Math.max(snapshot.topSpeed, s.maxSpeed);
                    snapshot.maxAltitude = Math.max(snapshot.maxAltitude, s.maxAltitude);
                    // A session's accuracy replaces the best only when it is non-negative and
                    // either no best exists yet or it is smaller, so lower counts as better.
                    if (s.bestAccuracy >= 0 && (snapshot.bestAccuracy < 0 || s.bestAccuracy < snapshot.bestAccuracy))
                        snapshot.bestAccuracy = s.bestAccuracy;
                    snapshot.maxSatellites = Math.max(snapshot.maxSatellites, s.maxSatellitesUsed);
                    // firstRecordingTime ignores start times of 0 or less and treats 0 as unset.
                    if (s.startTime > 0 && (snapshot.firstRecordingTime == 0 || s.startTime < snapshot.firstRecordingTime))
                        snapshot.firstRecordingTime = s.startTime;
                    snapshot.lastRecordingTime = Math.max(snapshot.lastRecordingTime, s.startTime);
                    // Strictly greater comparisons keep the first session reached when the longest
                    // distance or duration ties.
                    if (s.cumulativeDistance > snapshot.longestDistance) {
                        snapshot.longestDistance = s.cumulativeDistance;
                        snapshot.longestDistanceTrace = StatsActivity.formatSessionTitle(s);
                    }
                    if (duration > snapshot.longestDuration) {
                        snapshot.longestDuration = duration;
                        snapshot.longestDurationTrace = StatsActivity.formatSessionTitle(s);
                    }
                }
                final var dbFile = target.getDatabasePath("location_database");
                // Database size adds the main file and its -wal and -shm companions, which SQLite
                // write-ahead logging keeps beside it.
                snapshot.databaseSize = ExceptionUtils.sizeOf(dbFile) +
                        ExceptionUtils.sizeOf(new File(dbFile.getPath() + "-wal")) +
                        ExceptionUtils.sizeOf(new File(dbFile.getPath() + "-shm"));
                snapshot.appDataSize = ExceptionUtils.sizeOf(new File(target.getApplicationInfo().dataDir));
                snapshot.filesSize = ExceptionUtils.sizeOf(target.getExternalFilesDir(null)) +
                        ExceptionUtils.sizeOf(target.getExternalCacheDir());
                snapshot.appSize = ExceptionUtils.sizeOf(new File(target.getApplicationInfo().sourceDir));
                snapshot.tilesSize = ExceptionUtils.sizeOf(new File(target.getFilesDir(), "osmdroid"));
                final var tileEntries = new ArrayList<TileCacheEntry>();
                // The tile cache database is opened read-only and grouped per provider into tile
                // count and total bytes, largest first.
                final var cacheDb = new File(new File(new File(target.getFilesDir(), "osmdroid"), "tiles"), "cache.db");
                if (cacheDb.exists()) {
                    // Maps the cache names of background sources to display names; a provider with
                    // no entry falls back to its raw name.
                    final var names = new HashMap<String, String>();
                    for (final var background : MapBackground.values())
                        if (background.hasBackground())
                            names.put(background.createTileSource().cacheName, background.getDisplayName());
                    SQLiteDatabase cacheDatabase = null;
                    Cursor rows = null;
                    try {
                        cacheDatabase = SQLiteDatabase.openDatabase(cacheDb.getPath(), null,
                                SQLiteDatabase.OPEN_READONLY);
                        rows = cacheDatabase.rawQuery("SELECT provider, COUNT(*), SUM(LENGTH(tile)) FROM tiles GROUP BY provider ORDER BY SUM(LENGTH(tile)) DESC", null);
                        while (rows.moveToNext()) {
                            final var provider = rows.getString(0);
                            var name = names.get(provider);
                            // Providers starting with POI- or RainViewer, and openAIP, are flagged
                            // as overlays rather than base maps.
                            final var overlay = provider != null && (provider.startsWith("POI-") ||
                                    provider.equals("openAIP") || provider.startsWith("RainViewer"));
                            // An unmapped POI- provider loses its prefix, so "POI-fuel" is shown
                            // as "fuel".
                            if (name == null)
                                name = provider != null && provider.startsWith("POI-")
                                        ? provider.substring(4) : provider;
                            tileEntries.add(new TileCacheEntry(name, rows.getLong(1), rows.getLong(2),
                                    overlay));
                        }
                    } catch (Exception e) {
                        // A failure keeps any rows already added, and the finally block closes the
                        // cursor and database in either case.
                        Logger2.warn("tile cache : breakdown failed : " + e);
                    } finally {
                        if (rows != null) rows.close();
                        if (cacheDatabase != null) cacheDatabase.close();
                    }
                }
                snapshot.entries = tileEntries;
                // The finished snapshot goes back with the activity in a kind-20 TaskRunnable.
                BackgroundExecutor.post(new TaskRunnable(target, snapshot, (byte) 20));
                break;
            }
            case 15: {
                final var cacheCopy = (File) this.target;
                Preconditions2.deleteRecursively(cacheCopy);
                Logger2.info("tile cache : old copy in the cache folder removed");
                break;
            }
            case 16: {
                flushPendingMap();
                break;
            }
            default: {
                // Any code without its own case lands here and queues a kind-13 SettingsState for
                // the repo on the repo's TaskQueue.
                final var target = (EmojiCompatRepo) this.target;
                ((TaskQueue) target.queue).enqueue(new SettingsState(target, (byte) 13));
            }
        }
    }

    /**
     * Takes a copy of the key-value map only while it is marked, clears the mark, and writes the
     * copy to the store outside the locks.
     */
    private void flushPendingMap() {
        final var holder = (MapCacheHolder) target;
        ((AtomicReference) holder.pendingTask).set(null);
        Map pending = null;
        // The mark test, the copy and the unmark all happen under the holder's lock; the entry's
        // own lock is held only while its map is copied.
        synchronized (holder) {
            if (((AtomicMarkableReference) holder.markedMap).isMarked()) {
                final var entry = (KeyValueStore) ((AtomicMarkableReference) holder.markedMap).getReference();
                synchronized (entry) {
                    // The copy is detached from the live map and unmodifiable, so later changes to
                    // the entry do not alter what is written.
                    pending = Collections.unmodifiableMap(new HashMap<>(entry.entries));
                }
                final var marked = (AtomicMarkableReference) holder.markedMap;
                // The reference stays in place and only the mark is cleared, so the next flush
                // writes nothing until the map is marked again.
                marked.set(marked.getReference(), false);
            }
        }
        // The write runs outside both locks and uses the session id and the holder's internal
        // flag.
        if (pending != null) {
            final var request = (MetadataStore) holder.metadata;
            ((MetadataWriter) request.store).writeKeys((String) request.sessionId, pending, holder.internal);
        }
    }

    /**
     * Downloads the radar index JSON, treats the last entry of radar.past as the newest frame, and
     * publishes its tile URL, cache name and fetch time to MapOverlay's static fields.
     */
    private void fetchLatestRadarFrame() {
        var ok = false;
        try {
            final var url = new URL(TileSource.redirect("https://api.rainviewer.com/public/weather-maps.json"));
            final var connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 8000 ms, so a server that stalls fails the call instead of holding
            // the worker indefinitely.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("User-Agent", Wrappers.getConfiguration().userAgentValue);
            final var body = new StringBuilder();
            // Line breaks are dropped while reading, which the JSON parser accepts because they
            // are only whitespace.
            try (final var reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) body.append(line);
            }
            final var json = new JSONObject(body.toString());
            final var past = json.getJSONObject("radar").getJSONArray("past");
            // An empty past array gives index -1; getJSONObject then throws, and the exception
            // lands in the catch.
            final var latest = past.getJSONObject(past.length() - 1);
            final var path = latest.getString("path");
            MapOverlay.radarUrl = json.getString("host") + path + "/256/";
            MapOverlay.radarName = "RainViewer" + path.replace('/', '-');
            MapOverlay.radarFetchTime = System.currentTimeMillis();
            ok = true;
            Logger2.info("radar : picture of " + latest.optLong("time") + " at " + path);
        } catch (Exception e) {
            Logger2.warn("radar : the latest picture could not be found : " + e);
        } finally {
            // radarRequested is reset under the MapOverlay class lock whatever the outcome, so a
            // new request can follow either a success or a failure.
            synchronized (MapOverlay.class) {
                MapOverlay.radarRequested = false;
            }
        }
        // Only a success reposts target, so this job requires a Runnable target.
        if (ok) BackgroundExecutor.post((Runnable) target);
    }
}
