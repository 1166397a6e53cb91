/*
 * Packs many unrelated deferred actions into one Runnable: the byte kind picks a branch of run(),
 * and target is cast to whatever type that branch needs. Some branches reschedule themselves, so
 * one instance drives a loop: the fling step reposts on every animation frame, the recording tick
 * every second and the watchdog every 30 seconds. Other branches run once, such as
 * upload-component setup, background-transition bookkeeping, database resets and deferred
 * callbacks. Branch 25 creates a branch-24 task so that a failure is rethrown on the main handler.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadatix.positionrecorder.R;
import com.quadatix.positionrecorder.RecordActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runnable whose action is selected by {@code kind} and applied to {@code target}.
 */
public final class RetryTask implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 28 have their own cases, and any other value,
     * including negative bytes, falls to the default branch, which treats target as a
     * MeasurementRuntime.
     */
    public final byte kind;

    /**
     * Cast in run() to the type the chosen branch expects, so pairing a kind with the wrong target
     * type throws ClassCastException when the task runs.
     */
    public final Object target;

    public RetryTask(final TaskSource source, final TaskTarget target) {
        super();
        this.kind = 16;
        this.target = target;
    }

    public RetryTask(final Object target, final byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 19 selects the branch that calls flush on this trigger's uploader.
     */
    public RetryTask(final UploadTrigger target, final boolean flag) {
        super();
        this.kind = 19;
        this.target = target;
    }

    /**
     * Kind 23 selects the branch that builds and starts the upload components of this Config2.
     */
    public RetryTask(final Config2 target, final InitToken token) {
        super();
        this.kind = 23;
        this.target = target;
    }

    @Override
    public final void run() {
        // The label lets checks nested inside a case leave the whole switch. Nothing follows the
        // switch, so leaving it simply returns.
        kindSwitch:
        switch (kind) {
            case 0: {
                final FlingState fling = (FlingState) target;
                final ScrollableView view = fling.view;
                final FlingScroller scroller = fling.scroller;

                // Leaving here skips the postOnAnimation call at the end of this case, and that is
                // how the per-frame fling loop stops.
                if (!fling.flinging) {
                    break kindSwitch;
                }
                // On the first frame after a start request, start and last times are set to now
                // and endTime to -1. The negative endTime keeps the timeout check below from
                // firing until something sets endTime to a positive value.
                if (fling.pendingStart) {
                    fling.pendingStart = false;
                    final long now = AnimationUtils.currentAnimationTimeMillis();
                    scroller.startTime = now;
                    scroller.endTime = -1L;
                    scroller.lastTime = now;
                    scroller.dragFactor = 0.5f;
                }
                // Once an end time is set, the fling stops when the current time passes endTime
                // plus maxDuration.
                if (scroller.endTime > 0L
                    && AnimationUtils.currentAnimationTimeMillis() > scroller.endTime + scroller.maxDuration) {
                    fling.flinging = false;
                    break kindSwitch;
                }
                if (!fling.canFling()) {
                    fling.flinging = false;
                    break kindSwitch;
                }
                // A pending cancel is served once. A synthetic ACTION_CANCEL at the current uptime
                // is delivered to the view, and recycle returns the obtained event to its pool.
                if (fling.pendingCancel) {
                    fling.pendingCancel = false;
                    final long eventTime = SystemClock.uptimeMillis();
                    final MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);

                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                // The pendingStart branch sets lastTime, so this only fires if flinging was
                // switched on without that setup having run.
                if (scroller.lastTime == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }

                final long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                final float interpolate = scroller.interpolate(currentAnimationTimeMillis);
                // Elapsed time is measured from the previous frame, and lastTime is moved forward
                // at once so the next frame measures from here.
                final long elapsed = currentAnimationTimeMillis - scroller.lastTime;
                scroller.lastTime = currentAnimationTimeMillis;
                // The factor 4i − 4i² is 0 at i = 0 and at i = 1 and peaks at 1 when i = 0.5. For
                // example, 16 ms elapsed, i = 0.5 and scale 2 give 16 × 1 × 2 = 32. The int cast
                // truncates toward zero.
                final int distance = (int) (elapsed * (interpolate * 4.0f + -4.0f * interpolate * interpolate) * scroller.scale);

                fling.scrollTarget.scrollListBy(distance);

                final WeakHashMap weakHashMap = ViewKeyDispatcher.viewMap;

                // Reposting this same task schedules the next frame, and the loop continues until
                // one of the checks above returns early.
                view.postOnAnimation(this);
                return;
            }
            case 1: {
                final BottomSheetBehavior behavior = (BottomSheetBehavior) ((CallbackHolder) target).target;

                // The field is reset from 2 to 0 only when it still holds 2; any other value is
                // left unchanged.
                if (behavior.s != 2) {
                    return;
                }
                behavior.s = 0;
                return;
            }
            case 2: {
                final DialogHost dialogHost = (DialogHost) target;

                // Passes the host's own dialog to its dismiss listener.
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            }
            case 3:

                final ScrollableView view2 = (ScrollableView) target;

                // The overlay is cleared before drawableStateChanged, so the recomputed drawable
                // state no longer includes it.
                view2.overlay = null;

                view2.drawableStateChanged();
                return;
            case 4: {
                final ExpandableController expandableController = (ExpandableController) target;
                final ValueAnimator animator = expandableController.animator;

                // State 1 cancels the running animator and then falls into state 2. Both set state
                // 3 and animate to 0. Any other state does nothing.
                switch (expandableController.animationState) {
                    case 1: {
                        animator.cancel();
                    }
                    // falls through
                    case 2: {
                        expandableController.animationState = 3;
                        // The animation starts from the current animated value and runs to 0 over
                        // 500 ms. The cast to Float requires the animator to hold float values.
                        animator.setFloatValues(((Float) animator.getAnimatedValue()).floatValue(), 0.0f);
                        animator.setDuration(500L);
                        animator.start();
                        break;
                    }
                }
                return;
            }
            case 5:
                ((ActiveToggle) target).setActive(true);
                return;
            case 6: {
                final TaggedDispatcher dispatcher = (TaggedDispatcher) target;
                final AtomicBoolean atomicBoolean = (AtomicBoolean) dispatcher.primary;
                try {
                    ((Runnable) dispatcher.secondary).run();
                    return;
                } finally {
                    // The flag is cleared whether the secondary runnable returns normally or
                    // throws.
                    atomicBoolean.set(false);
                }
            }
            case 7: {
                // Loads a drawable for every pending key that is not cached yet.
                while (true) {
                    final SessionStore sessionStore = (SessionStore) target;

                    long n5 = -1L;

                    // Keys are taken one at a time while holding sessionStore.lock, but the cache
                    // check and the loading happen outside the lock. Keys that already have a
                    // cached drawable are skipped.
                    forLoopCondition:
                    while (true) {
                        synchronized (sessionStore.lock) {
                            if (!((KeyIterator) sessionStore.keys).hasNext()) {
                                n5 = -1L;
                                break forLoopCondition;
                            }
                            n5 = (Long) ((KeyIterator) sessionStore.keys).next();
                        }

                        if (((DrawableCache) sessionStore.cache).get(n5) != null) {
                            continue forLoopCondition;
                        }

                        break;
                    }

                    // -1 serves as the end marker: it is set when the key iterator runs dry, and
                    // only then does the task return.
                    if (n5 == -1L) {
                        return;
                    }
                    final SessionStore sessionStore2 = (SessionStore) target;

                    final ArrayList providers = (ArrayList) sessionStore2.providers;
                    final int size = providers.size();
                    int index = 0;
                    Drawable load;
                    ImageSource imageSource;

                    // Providers are tried in list order for the current key, and the first
                    // non-null drawable is stored in the cache map under the map's own lock.
                    while (index < size) {
                        final DrawableProvider drawableProvider = (DrawableProvider) providers.get(index);
                        index++;

                        try {
                            // A provider that wraps a TileSource is skipped when the source's
                            // policy does not accept preventive loading.
                            if (drawableProvider instanceof ProviderWrapper && ((imageSource = (ImageSource) ((ProviderWrapper) drawableProvider).sourceRef.get()) instanceof TileSource && !((TileSource) imageSource).getTileSourcePolicy().acceptsPreventive())) {
                                continue;
                            }

                            // A LoadException from a provider is swallowed, and the next provider
                            // is tried. If no provider yields a drawable, the key stays uncached
                            // and the outer loop moves on to the next key.
                            load = drawableProvider.getLoader().load(n5);
                            if (load != null) {
                                final DrawableCache cache = (DrawableCache) sessionStore2.cache;
                                final HashMap map = cache.map;
                                synchronized (map) {
                                    cache.map.put(n5, load);
                                    // This break leaves only the provider loop. The outer
                                    // while(true) then fetches the next key.
                                    break;
                                }
                            }
                        } catch (LoadException loadException) {
                        }
                    }
                }
            }
            case 8: {
                final RecordActivity recordActivity = (RecordActivity) target;
                // Recording time grows by 1000 ms per tick only while recording and not paused.
                // The clock, tech text and signal check below run on every tick.
                if (recordActivity.recording && !recordActivity.paused) {
                    recordActivity.elapsedTime += 1000L;
                    recordActivity.updateStats();
                }
                final RecordDisplay statsPanel = recordActivity.rd;
                RecordDisplay.setTextIfPresent(statsPanel.utcView, statsPanel.timeFormat.format(new Date()));
                statsPanel.updateTechText();
                final GpsHub gpsHub = GpsHub.getInstance(recordActivity);
                boolean hasSignal;
                if (gpsHub.running) {
                    // A running hub has a signal if its newer fix or event time lies within 5000
                    // ms. For example, now 20000, lastFix 12000 and lastEvent 16500 give 20000 −
                    // 16500 = 3500 < 5000, which counts as a signal. A hub that is not running is
                    // treated as having a signal.
                    hasSignal = SystemClock.elapsedRealtime() - Math.max(gpsHub.lastFixElapsed, gpsHub.lastEventTime) < 5000L;
                }
                else {
                    hasSignal = true;
                }
                final boolean signalLost = !hasSignal;
                // unusedFlag holds the last signal-lost state, so the log, map and label updates
                // happen only on a change, not on every tick.
                if (signalLost != recordActivity.unusedFlag) {
                    recordActivity.unusedFlag = signalLost;
                    Logger2.info(hasSignal ? "gps signal back" : "gps signal lost");
                    final MapContext mapPanel = recordActivity.mapPanel;
                    final boolean signal = mapPanel.signal;
                    final View mapView = mapPanel.mapView;
                    if (signal != hasSignal) {
                        mapPanel.signal = hasSignal;
                        mapPanel.trackView.setSignal(hasSignal);
                        final MarkerOverlay marker = mapPanel.marker;
                        if (marker != null) {
                            final Context context = mapView.getContext();
                            // The marker icon keeps its normal color while there is a signal and
                            // turns Color.GRAY without one. invalidate forces the map to redraw.
                            marker.setIcon(DrawableUtils.loadDrawable(context, QueryRunner.iconFor(context, 2), mapPanel.signal ? QueryRunner.colorFor(context, 2) : Color.GRAY));
                            mapView.invalidate();
                        }
                    }
                    final TextView textView = (TextView) recordActivity.findViewById(R.id.tv_gps_quality);
                    if (textView != null) {
                        if (!hasSignal) {
                            // The label's current text and color are saved before the warning
                            // overwrites them, so a later signal-back tick can restore them.
                            recordActivity.unusedTitle = textView.getText();
                            recordActivity.unusedCount = textView.getCurrentTextColor();
                            textView.setText("No GPS signal");
                            textView.setTextColor(Color.RED);
                        }
                        else {
                            textView.setTextColor(recordActivity.unusedCount);
                            textView.setText(recordActivity.unusedTitle);
                        }
                    }
                }
                final TaggedDispatcher instrumentPanel = recordActivity.instrumentPanel;
                if (instrumentPanel != null) {
                    instrumentPanel.refresh();
                }
                // The tick reposts itself unconditionally every 1000 ms. An exception earlier in
                // this case would skip the repost and end the chain.
                recordActivity.handler.postDelayed(this, 1000L);
                return;
            }
            case 9: {
                final GpsWatchdog gpsWatchdog = (GpsWatchdog) target;
                final Handler mainHandler = gpsWatchdog.mainHandler;
                // Runs only while sessionActive is set. The finally reposts after 30 s even if
                // checkWatchdog throws, but only if sessionActive is still set, so clearing it stops
                // the cycle.
                if (gpsWatchdog.sessionActive) {
                    try {
                        gpsWatchdog.checkWatchdog();
                        return;
                    } finally {
                        if (gpsWatchdog.sessionActive) {
                            mainHandler.postDelayed(this, 30000L);
                        }
                    }
                }
                return;
            }
            case 10: {
                final SearchView$SearchAutoComplete searchView$SearchAutoComplete = (SearchView$SearchAutoComplete) target;
                // The keyboard is requested and o is cleared only when o is set. Otherwise the
                // switch is left with no effect.
                if (searchView$SearchAutoComplete.o) {
                    ((InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method")).showSoftInput((View) searchView$SearchAutoComplete, 0);
                    searchView$SearchAutoComplete.o = false;
                    return;
                }
                break;
            }
            case 11: {
                androidx.recyclerview.widget.StaggeredGridGaps.checkForGaps((StaggeredGridLayoutManager) target);
                return;
            }
            case 12: {
                final Toolbar toolbar = (Toolbar) target;
                final ActionMenuView menuView = toolbar.mMenuView;
                // A missing menu view or presenter ends the task quietly, and only when both are
                // present is the menu dismissed.
                if (menuView == null) {
                    return;
                }
                final MenuPresenter presenter = menuView.mPresenter;
                if (presenter == null) {
                    return;
                }
                presenter.dismiss();
                return;
            }
            case 13:
                ((ConnectionController) target).reconnect();
                return;
            case 14: {
                final ConnectionController connectionController = (ConnectionController) ((SideSheetHolder) target).target;

                final ConnectionLog connectionLog = connectionController.logger;

                // The log line is the logger's class name followed by the fixed disconnect text.
                connectionLog.log(connectionLog.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 15:
                ((MessageSender) target).channel.send(new Envelope(4, null, null));
                return;
            case 16:
                throw null;
            case 17:
                final DatabaseHelper dbHelper = (DatabaseHelper) target;
                try {
                    final SQLiteDatabase writableDb = dbHelper.getWritableDb();
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("elapsed_time", 0L);
                    // A null where clause updates every row, so elapsed_time becomes 0 throughout
                    // raw_events.
                    writableDb.update("raw_events", contentValues, null, null);
                    return;
                } catch (SQLiteException ex) {
                    final ErrorLogger errorLogger = ((MeasurementRuntime) dbHelper.service).logger;
                    MeasurementRuntime.requireInitialized(errorLogger);
                    errorLogger.error.log(ex, "Failed to remove elapsed times from raw events table");
                    return;
                }
            case 18: {
                final ExecutorListener executorListener = (ExecutorListener) target;
                final Object lock = executorListener.lock;
                // onComplete runs while holding the listener's lock, so it is serialized with any
                // other code that synchronizes on the same object.
                synchronized (lock) {
                    final CompleteListener completeListener = (CompleteListener) executorListener.target;
                    completeListener.onComplete();
                    return;
                }
            }
            case 19:
                ((UploadTrigger) target).uploader.flush();
                return;
            case 20: {
                final ServiceProxy serviceProxy = (ServiceProxy) target;
                final MeasurementContext measurement = serviceProxy.measurement;
                // The component name is built from the runtime's context and the fixed service
                // class name, then handed to bindService.
                measurement.bindService(new ComponentName(((MeasurementRuntime) measurement.owner).context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            }
            case 21:
                final MeasurementContext measurement2 = ((ServiceProxy) ((ProxyTask) target).proxy).measurement;
                final TaskQueue taskQueue = ((MeasurementRuntime) measurement2.owner).taskQueue;
                MeasurementRuntime.requireInitialized(taskQueue);
                // The runtime's task queue must be initialized before a kind-0 TaskRunnable for
                // this measurement context is posted to it.
                taskQueue.post(new TaskRunnable(measurement2, null, (byte) 0));
                return;
            case 22:
                final LifecycleTask task = (LifecycleTask) target;
                final MeasurementOwner measurementOwner = (MeasurementOwner) task.holder.owner;
                // The background transition first logs the event, then sets the persisted
                // background setting and the owner's inBackground flag.
                measurementOwner.checkThread();
                final MeasurementRuntime measurementService = (MeasurementRuntime) measurementOwner.service;
                final ErrorLogger logger = measurementService.logger;
                final Context context2 = measurementService.context;
                MeasurementRuntime.requireInitialized(logger);
                logger.verbose.log("Application going to the background");
                final AppSettings settings = measurementService.settings;
                MeasurementRuntime.requireConfigured(settings);
                settings.background.set(true);
                measurementOwner.checkThread();
                measurementOwner.inBackground = true;
                final Scheduler scheduler = measurementService.scheduler;
                // Only when the scheduler is not active is a send made with the task's uptime,
                // after which the sender's timer is cancelled.
                if (!scheduler.isActive()) {
                    final long uptime = task.uptime;
                    final Sender sender = measurementOwner.sender;
                    sender.send(false, false, uptime);
                    sender.timer.cancel();
                }
                final long timestamp = task.timestamp;
                MeasurementRuntime.requireInitialized(logger);
                logger.timing.log(timestamp, "Application backgrounded at: timestamp_millis");
                final Statistics statistics = measurementService.statistics;
                MeasurementRuntime.requireStarted(statistics);
                statistics.checkThread();
                final MeasurementRuntime statisticsService = (MeasurementRuntime) statistics.service;

                statistics.checkInitialized();
                final MeasurementContext measurement3 = statisticsService.getMeasurement();
                measurement3.checkThread();
                measurement3.checkInitialized();
                // A batch is started and submitted as a kind-2 BatchTask when the measurement is
                // not open. When it is open, this happens only if the properties version is at
                // least 242600.
                if (!measurement3.isOpen()) {
                    final MeasurementContext measurement4 = statisticsService.getMeasurement();
                    measurement4.checkThread();
                    measurement4.checkInitialized();
                    final Batch token = measurement4.startBatch(true);
                    measurement4.submit(new BatchTask(measurement4, token, (byte) 2));
                }
                else {
                    final MeasurementRuntime measurementService2 = (MeasurementRuntime) measurement3.owner;
                    final Properties properties = measurementService2.properties;
                    MeasurementRuntime.requireConfigured(properties);
                    if (properties.getVersion() >= 242600) {
                        final MeasurementContext measurement5 = statisticsService.getMeasurement();
                        measurement5.checkThread();
                        measurement5.checkInitialized();
                        final Batch token2 = measurement5.startBatch(true);
                        measurement5.submit(new BatchTask(measurement5, token2, (byte) 2));
                    }
                }

                if (scheduler.isEnabled(null, RetryConstants.SCHEDULE_FLAG)) {
                    final Properties properties2 = measurementService.properties;
                    MeasurementRuntime.requireConfigured(properties2);
                    long latency;
                    // The latency is 1000 ms when the properties are valid for this package and
                    // the scheduler's flags. Otherwise it is read from the BATCH_LATENCY_MS flag,
                    // and either value is logged and passed to batchScheduler.schedule.
                    if (properties2.isValid(context2.getPackageName(), scheduler.flags)) {
                        latency = 1000L;
                    }
                    else {
                        latency = scheduler.getLongFlag(context2.getPackageName(), RetryConstants.BATCH_LATENCY_MS);
                    }
                    MeasurementRuntime.requireInitialized(logger);
                    logger.warning.log(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    MeasurementRuntime.requireCreated(measurementService.batchScheduler);
                    measurementService.batchScheduler.schedule(latency);
                }
                return;
            case 23: {
                final Config2 config2 = (Config2) target;

                // Each component is created, initialized and only then stored on config2, in a
                // fixed order: database, alarm receiver, cleaner, binder, uploader and trigger.
                config2.getExecutor().checkThread();
                config2.pendingTask = new ConfigTask(config2);
                final DatabaseHelper database = new DatabaseHelper(config2);
                database.init();
                config2.database = database;
                final ClientSource source = config2.source;
                final Scheduler scheduler2 = config2.getScheduler();
                Preconditions.checkNotNull(source);
                scheduler2.client = source;
                final AlarmReceiver receiver = new AlarmReceiver(config2);
                receiver.init();
                config2.receiver = receiver;
                final CleanerComponent cleaner = new CleanerComponent(config2);
                cleaner.init();
                config2.cleaner = cleaner;
                final ServiceBinder binder = new ServiceBinder(config2, (byte) 1);
                binder.init();
                config2.binder = binder;
                final UploadComponent uploader = new UploadComponent(config2);
                uploader.init();
                config2.uploader = uploader;
                config2.trigger = new UploadTrigger(config2);
                // A count mismatch is only logged. The controller is still marked initialized and
                // setup continues.
                if (config2.initializedCount != config2.expectedCount) {
                    config2.getLogger().error.log(config2.initializedCount, config2.expectedCount, "Not all upload components initialized");
                }
                config2.initialized.set(true);
                config2.getLogger().warning.log("UploadController is now fully initialized");
                config2.getExecutor().checkThread();
                final DatabaseHelper openedDatabase = config2.database;
                Config2.checkReady(openedDatabase);
                openedDatabase.open();
                final DatabaseHelper prunedDatabase = config2.database;
                Config2.checkReady(prunedDatabase);
                prunedDatabase.checkThread();
                prunedDatabase.checkNotMain();
                if (prunedDatabase.isReady()) {
                    final ConfigFlag maxTriggerAge = RetryConstants.MAX_TRIGGER_AGE;
                    // An age limit of 0 turns pruning off.
                    if (((Long) maxTriggerAge.getValue(null)).longValue() != 0L) {
                        final SQLiteDatabase writableDb2 = prunedDatabase.getWritableDb();
                        final MeasurementRuntime root = (MeasurementRuntime) prunedDatabase.service;

                        // The getClass() result is discarded, so the call only throws
                        // NullPointerException if tracker is null.
                        root.tracker.getClass();
                        // Rows are removed when their timestamp is more than the age limit away
                        // from now, in either direction. For example, a limit of 86400000, now
                        // 1000000000000 and a stored 999900000000 give a difference of 100000000,
                        // which exceeds the limit, so the row is deleted.
                        final int delete = writableDb2.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[] { String.valueOf(System.currentTimeMillis()), String.valueOf(maxTriggerAge.getValue(null)) });
                        if (delete > 0) {
                            final ErrorLogger logger2 = root.logger;
                            MeasurementRuntime.requireInitialized(logger2);
                            logger2.warning.log(delete, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                final AlarmReceiver receiver2 = config2.receiver;
                // A timer still at 0 is seeded with the current wall-clock time, and a timer that
                // already holds a value is kept.
                if (receiver2.timer.get() == 0L) {
                    final Timer timer = receiver2.timer;
                    config2.getClock().getClass();
                    timer.set(System.currentTimeMillis());
                }
                config2.startUploads();
                return;
            }
            case 24:
                // Reached through the task that kind 25 posts to the main handler, so a failed
                // future surfaces as an uncaught RuntimeException on the main thread.
                throw new RuntimeException(((ExecutionException) target).getCause());
            case 25: {
                final FutureHolder futureHolder = (FutureHolder) target;

                try {
                    CamUtils.awaitResult(futureHolder);
                } catch (ExecutionException ex2) {
                    // Only ExecutionException is caught here and handed to a kind-24 task, which
                    // rethrows it on the main handler.
                    DebugKt.getMainHandler().post(new RetryTask(ex2, (byte) 24));
                }
                return;
            }
            case 26: {
                final FlagRegistry flagRegistry = (FlagRegistry) target;
                try {
                    CamUtils.awaitResult(flagRegistry);
                    return;
                } catch (Exception ex3) {
                    // A failure is logged as a warning and the task ends, so flags may stay stale
                    // until a later registration succeeds.
                    Log.w("PhFlagUpdateRegistry", "Failed to register flag update listener which may lead to stale flags.", ex3);
                    return;
                }
            }
            case 27: {
                final BaseFlags baseFlags = (BaseFlags) target;
                try {
                    CamUtils.awaitResult(baseFlags);
                    return;
                } catch (Exception ex4) {
                    // The failure is dropped silently unless debug logging is enabled for this
                    // tag.
                    if (Log.isLoggable("StorageInfoHandler", Log.DEBUG)) {
                        Log.d("StorageInfoHandler", "Failed to get storage info from GMS", ex4);
                        return;
                    }
                    return;
                }
            }
            case 28:
                final MeasurementRuntime target2 = (MeasurementRuntime) ((EventReceiver) target).target;

                MeasurementRuntime.requireCreated(target2.batchScheduler);
                // The delay comes from BATCH_DELAY_FLAG, and the batch scheduler must be created
                // first.
                target2.batchScheduler.schedule((Long) RetryConstants.BATCH_DELAY_FLAG.getValue(null));
                return;
            default: {
                // Every kind without its own case lands here, and target must be a
                // MeasurementRuntime.
                final MeasurementRuntime measurementService3 = (MeasurementRuntime) target;
                final Properties properties3 = measurementService3.properties;
                final Statistics statistics2 = measurementService3.statistics;
                MeasurementRuntime.requireConfigured(properties3);
                properties3.checkThread();
                // Only a count of exactly 1 registers a trigger: any existing trigger is cancelled
                // first, then a kind-3 TriggerTask runs on a new thread. Any other count just logs
                // that the app is not eligible.
                if (properties3.getCount() == 1L) {
                    MeasurementRuntime.requireStarted(statistics2);
                    statistics2.checkThread();
                    final Trigger trigger = statistics2.trigger;
                    if (trigger != null) {
                        trigger.cancel();
                    }
                    MeasurementRuntime.requireStarted(statistics2);
                    new Thread(new TriggerTask(statistics2, (byte) 3)).start();
                    return;
                }
                final ErrorLogger logger3 = measurementService3.logger;
                MeasurementRuntime.requireInitialized(logger3);
                logger3.info.log("registerTrigger called but app not eligible");
                return;
            }
        }
    }
}
