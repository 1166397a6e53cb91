/*
 * Implements many callback and provider interfaces in one class, where the byte kind chosen at
 * construction decides what target holds and, in the multi-way methods, which branch runs; methods
 * cast target to the type their branch expects. Several methods share session bookkeeping on a
 * measurement runtime's prefs: onLocationUpdate and checkForegroundState can flag a new session
 * and call startSession, which clears the flag, stores the session id and logs the session events.
 * Other methods count down a latch when a task ends, relay task results to a waiter, parse
 * settings JSON, build satellite rows for a stats screen and send binder transactions. The suspend
 * method transform wraps the downstream collector and releases it after the target block completes
 * or throws.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.quadatix.positionrecorder.StatsActivity
import com.google.android.gms.measurement.api.AppMeasurementSdk
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SessionTaskHandler : CollectableFlow, ValueSupplier, PositionListener, CompleteListener, MenuCallback,
    ResultListener, RemoteInvocation, SuccessListener, FailureListener, CanceledListener,
    CanonicalDeserializerStatement, InstanceProvider {

    @JvmField val kind: Byte
    @JvmField val target: Any?

    constructor(kind: Byte) {
        this.kind = kind
        target = when (kind.toInt()) {
            12 -> CountDownLatch(1)
            14 -> PendingTask()
            else -> ArrayList<Any?>()
        }
    }

    constructor(target: Any?, kind: Byte) {
        this.kind = kind
        this.target = target
    }

    /**
     * Registers an adapter wrapping this handler with the SDK while the constructor is still
     * running, so events can be delivered to it from then on.
     */
    constructor(sdk: AppMeasurementSdk, target: AnalyticsBridge) {
        kind = 15
        this.target = target
        sdk.registerOnMeasurementEventListener(EventListenerAdapter(this, 1.toByte()))
    }

    constructor(callback: ResultCallback, target: ByteArray) {
        kind = 17
        this.target = target
    }

    constructor(target: WorkItem, options: WorkOptions) {
        kind = 9
        this.target = target
    }

    /**
     * Only settings_version 3 is parsed; any other version is logged and yields the defaults built
     * from target, which must be a Database in both branches.
     */
    @Throws(JSONException::class)
    fun parseSettings(jSONObject: JSONObject): SettingsResult {
        val result: SettingsResult
        val version = jSONObject.getInt("settings_version")
        val transform = if (version != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.", null)
            Command(13)
        } else {
            Command(25)
        }
        val database = target as Database
        if (transform.kind.toInt() == 13) {
            result = Command.defaultSettings(database)
        } else {
            jSONObject.optInt("settings_version", 0)
            // Absent keys fall back to defaults: a 3600-second (one-hour) cache, 10 on-demand
            // uploads per minute, a backoff base of 1.2 and 60-second backoff steps.
            val cacheDuration = jSONObject.optInt("cache_duration", 3600)
            val uploadRate = jSONObject.optDouble("on_demand_upload_rate_per_minute", 10.0)
            val backoffBase = jSONObject.optDouble("on_demand_backoff_base", 1.2)
            val backoffStepSeconds = jSONObject.optInt("on_demand_backoff_step_duration_seconds", 60)
            // A missing session object gives the same limit of 8 custom exception events as a
            // session object that lacks the key.
            val sessionData = if (jSONObject.has("session")) {
                SessionData(jSONObject.getJSONObject("session").optInt("max_custom_exception_events", 8))
            } else {
                SessionData(JSONObject().optInt("max_custom_exception_events", 8))
            }

            // getJSONObject throws JSONException when features is absent, so unlike session this
            // section is required.
            val features = jSONObject.getJSONObject("features")
            val featureFlags = FeatureFlags(
                features.optBoolean("collect_reports", true),
                features.optBoolean("collect_anrs", false),
                features.optBoolean("collect_build_ids", false),
            )

            // Without an explicit expiry, the settings expire cache_duration seconds from now;
            // with the default 3600 that is the current time plus 3,600,000 ms.
            val expiresAt = if (jSONObject.has("expires_at")) {
                jSONObject.optLong("expires_at")
            } else {
                System.currentTimeMillis() + cacheDuration * 1000L
            }

            result = SettingsResult(expiresAt, sessionData, featureFlags, uploadRate, backoffBase, backoffStepSeconds)
        }
        return result
    }

    /**
     * Kind 11 makes a one-way binder call carrying the target request. Every other kind sends a
     * callback binder built with the task source, so the remote side's reply can complete the
     * task.
     */
    override fun accept(apiClient: Any?, source: Any?) {
        when (kind.toInt()) {
            11 -> {
                val client: ApiClient = apiClient as OneWayApiClient
                val taskSource = source as TaskSource
                val proxy: ServiceProxy = client.getRemoteService() as OneWayServiceProxy
                val request = target as ServiceRequest?
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(proxy.descriptor)
                // Only the field access is kept; its value is not used
                ParcelUtil.tag
                // A 0 or 1 presence marker comes before the request, so the receiver can tell
                // whether a parcelable follows.
                if (request == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    request.writeToParcel(parcel, 0)
                }
                try {
                    // Flag 1 is IBinder.FLAG_ONEWAY and no reply parcel is passed, so the call
                    // does not wait for the remote side. The task is completed with null as soon
                    // as the transaction has been sent.
                    proxy.remote.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
                taskSource.task.setResult(null)
            }
            else -> {
                val taskSource = source as TaskSource
                val proxy: ServiceProxy = (apiClient as CallbackApiClient).getRemoteService() as CallbackServiceProxy
                val callback = ResultCallback(target as CallbackTarget, taskSource)
                val parcel = proxy.obtainParcel()
                ParcelWriter.writeBinder(parcel, callback)
                proxy.sendTransaction(parcel, 27)
            }
        }
    }

    override fun onResult(pkVar: Outcome) {
        (target as ResultDelegate).onResult(pkVar)
    }

    /**
     * Builds the stats rows from one GNSS status snapshot. Satellites are grouped under a
     * one-letter system key, each group collects the distinct formatted carrier frequencies, and
     * flags record whether any frequency fell in the L1 or L5 window.
     */
    override fun onSatelliteStatus(event: GnssStatusEvent) {
        val statsActivity = target as StatsActivity
        val rows = ArrayList<Array<String>>()
        val status = event.status
        val count = status.satelliteCount
        val treeMap = TreeMap<String, TreeSet<String>>()
        var l1Seen = false
        var l5Seen = false
        var frequencyReported = false
        for (i in 0 until count) {
            // Constellation types 1 to 7 map to fixed letters, and every other type shares the '?'
            // group.
            val key = when (status.getConstellationType(i)) {
                1 -> "G"
                2 -> "S"
                3 -> "R"
                4 -> "J"
                5 -> "C"
                6 -> "E"
                7 -> "I"
                else -> "?"
            }
            var frequencies = treeMap[key]
            if (frequencies == null) {
                // Each key gets its set the first time it is seen, so a system is listed even when
                // none of its satellites reports a frequency.
                frequencies = TreeSet()
                treeMap[key] = frequencies
            }
            if (status.hasCarrierFrequencyHz(i)) {
                // Hz to MHz: 1575420000 Hz gives 1575.42, which lies inside the L1 window, and
                // 1176450000 Hz gives 1176.45, which lies inside the L5 window. Any reported
                // frequency, in a window or not, sets frequencyReported.
                val mhz = status.getCarrierFrequencyHz(i) / 1.0E6f
                frequencies.add(SignalFormat.formatMhz(mhz))
                if (mhz > 1560.0f && mhz < 1580.0f) {
                    l1Seen = true
                    frequencyReported = true
                } else if (mhz > 1170.0f && mhz < 1180.0f) {
                    l5Seen = true
                    frequencyReported = true
                } else {
                    frequencyReported = true
                }
            }
        }
        // With no satellites, only the placeholder row is added and no frequency row follows.
        if (count == 0) {
            rows.add(arrayOf("Tracking now", "no satellite yet"))
        } else {
            val stringBuilder = StringBuilder()
            // The TreeMap orders keys as strings, so '?' sorts before the letters C, E, G, I, J, R
            // and S. Systems are joined one per line.
            for ((letter, set) in treeMap) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append('\n')
                }
                val systemName = when (letter) {
                    "C" -> "BeiDou"
                    "E" -> "Galileo"
                    "G" -> "GPS"
                    "I" -> "NavIC"
                    "J" -> "QZSS"
                    "R" -> "GLONASS"
                    "S" -> "SBAS"
                    else -> "unknown"
                }
                stringBuilder.append(systemName)
                if (!set.isEmpty()) {
                    stringBuilder.append(": ")
                    stringBuilder.append(SignalFormat.joinValues(set))
                }
            }
            rows.add(arrayOf("Tracking now", stringBuilder.toString()))
            // L1 and L5 together give "yes, in use"; L1 alone gives the L1-only note; L5 alone, or
            // only other bands, gives plain "not seen".
            if (frequencyReported) {
                rows.add(
                    arrayOf(
                        "Dual frequency (L1 + L5)",
                        if (l1Seen && l5Seen) "yes, in use" else if (l1Seen) "not seen (L1 only)" else "not seen",
                    )
                )
            } else {
                rows.add(
                    arrayOf(
                        "Carrier frequencies",
                        "not reported by this phone",
                    )
                )
            }
        }
        statsActivity.setTrackingRows(rows)
    }

    /**
     * Success, failure and cancel each count the kind-12 latch down once, so a thread waiting on
     * it is released however the task ends.
     */
    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onMenuItemSelected(ag: MenuModel, menuItem: MenuItem): Boolean {
        return false
    }

    override fun onSuccess(obj: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Kind 2 wraps the value from another supplier, kind 20 looks up the application info of
     * com.google.android.gms, and every other kind schedules a timeout task.
     */
    override fun get(): Any? {
        return when (kind.toInt()) {
            2 -> {
                val value = (target as ValueSupplier).get() as ProvidedValue
                ValueHolder(value)
            }
            20 -> {
                val context = (target as ContextHolder).value as Context
                // Only the static field access is kept; its value is not used
                ProcessFlags.instance
                val result: HermeticOverrides = try {
                    // A missing package is not treated as an error: NameNotFoundException yields
                    // the ABSENT overrides instead.
                    val applicationInfo = context.packageManager.getApplicationInfo("com.google.android.gms", 0)
                    PresentValue(Objects.requireNonNull(applicationInfo))
                } catch (unused: PackageManager.NameNotFoundException) {
                    FlagOverrides.ABSENT
                }
                result
            }
            else -> {
                val scheduler = (target as InstanceProvider).get() as TimeoutScheduler
                val timeoutTask = TimeoutTask(TimeoutAction.DEFAULT)
                // The timeout fires after 10000 ms, which is 10 seconds; the handle returned holds
                // both the task and its scheduled future.
                val scheduledFuture = scheduler.executor.schedule(timeoutTask, 10000L, TimeUnit.MILLISECONDS)
                TimeoutHandle(timeoutTask, scheduledFuture)
            }
        }
    }

    /**
     * target is read as an array of delegates, and only indexes 0 and 1 are checked, in order; a
     * type counts as supported if either delegate supports it.
     */
    override fun supportsType(cls: Class<*>): Boolean {
        for (i in 0 until 2) {
            if ((target as Array<CanonicalDeserializerStatement>)[i].supportsType(cls)) {
                return true
            }
        }
        return false
    }

    /**
     * An exception takes precedence over cancellation. A failed task resumes the waiter with a
     * FailureResult, a canceled task without an exception cancels the waiter, and otherwise the
     * waiter resumes with the task's value.
     */
    override fun onComplete(task: PendingTask) {
        val e: Exception? = task.exceptionOrNull()
        if (e == null) {
            val waiter = target as CancellableWaiter
            if (task.canceled) {
                waiter.cancel(null)
                return
            }
            waiter.resumeWith(task.resultValue())
            return
        }
        (target as CancellableWaiter).resumeWith(FailureResult(e))
    }

    override fun onFailure(exc: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * The first delegate that supports the type supplies the factory, so when both do, index 0
     * wins; if neither does, Logger.fail is called and null is returned.
     */
    override fun getFactory(cls: Class<*>): RawMessageInfo? {
        for (i in 0 until 2) {
            val candidate = (target as Array<CanonicalDeserializerStatement>)[i]
            if (candidate.supportsType(cls)) {
                return candidate.getFactory(cls)
            }
        }
        Logger.fail("No factory is available for message type: " + cls.name)
        return null
    }

    /**
     * Must run on the worker thread. When the stored session has expired, a new session is
     * flagged, and it is started at once only if the process is currently in the foreground;
     * otherwise the flag stays set for a later call such as onLocationUpdate.
     */
    fun checkForegroundState() {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val runtime = tracker.service as MeasurementRuntime
        val prefs = runtime.prefs
        MeasurementRuntime.checkPrefs(prefs)
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val prefs2 = runtime.prefs
            MeasurementRuntime.checkPrefs(prefs2)
            prefs2.startNewSession.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val log = runtime.log
                MeasurementRuntime.checkComponent(log)
                log.debug.log("Detected application was in foreground")
                this.startSession(
                    System.currentTimeMillis(),
                    if (runtime.config.isEnabled(null, ConfigFlags.ELAPSED_REALTIME_SESSIONS))
                        SystemClock.elapsedRealtime()
                    else 0L
                )
            }
        }
    }

    fun logMessage(level: Int, message: String, args: List<*>, monitored: Boolean, fromService: Boolean) {
        val runtime = (target as ClientSource).service as MeasurementRuntime
        val log = runtime.log
        MeasurementRuntime.checkComponent(log)
        // Level 1 maps to verbose, 2 to error, 4 to debug and 5 to warning, and every other level
        // to info. monitored picks the monitored channel, otherwise fromService picks the service
        // channel.
        val channel: LogChannel = when (level - 1) {
            0 -> log.verbose
            1 -> if (monitored) log.errorMonitored else if (!fromService) log.error else log.errorService
            3 -> log.debug
            4 -> if (monitored) log.warningMonitored else if (!fromService) log.warning else log.warningService
            else -> log.info
        }
        // One to three arguments go to the matching overload, with the message placed first in the
        // three-argument call. No arguments, or four or more, log the message alone and drop the
        // arguments.
        when (args.size) {
            1 -> channel.logOne(args[0], message)
            2 -> channel.logTwo(args[0], args[1], message)
            3 -> channel.logThree(message, args[0], args[1], args[2])
            else -> channel.log(message)
        }
    }

    /**
     * Nothing is done while the overflow menu is showing; otherwise every registered provider is
     * asked to prepare its menu again.
     */
    override fun dismissPopups(menuVar: MenuModel) {
        val toolbar = target as Toolbar
        val presenter: OverflowPresenter? = toolbar.mMenuView.mPresenter
        if (presenter != null && presenter.isOverflowMenuShowing()) {
            return
        }
        // Iterating a CopyOnWriteArrayList reads a snapshot, so providers added or removed during
        // the loop do not disturb it.
        for (entry in toolbar.mMenuHostHelper.mMenuProviders as CopyOnWriteArrayList<MenuHostEntry>) {
            entry.owner.prepareMenu()
        }
    }

    /**
     * Expiry is judged against the given timeMillis. An expired session is flagged and the
     * lifecycle is reset, then the activity time is stamped. A pending flag, whether new or left
     * by checkForegroundState, then starts a session with the given times.
     */
    fun onLocationUpdate(timeMillis: Long, elapsedMillis: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        tracker.checkInitialized()
        val runtime = tracker.service as MeasurementRuntime
        val prefs = runtime.prefs
        MeasurementRuntime.checkPrefs(prefs)
        if (prefs.isSessionExpired(timeMillis)) {
            MeasurementRuntime.checkPrefs(prefs)
            prefs.startNewSession.set(true)
            runtime.lifecycle().resetSession()
        }
        MeasurementRuntime.checkPrefs(prefs)
        prefs.lastActivityTime.set(timeMillis)
        if (prefs.startNewSession.get()) {
            startSession(timeMillis, elapsedMillis)
        }
    }

    /**
     * Acts only while the runtime is not active. A non-empty bundle becomes a deferred URI made of
     * the path plus one query parameter per key: path p with a=1 gives p?a=1. That URI is stored
     * with the current time, and an empty bundle stores nothing.
     */
    fun logScreenEvent(bundle: Bundle, path: String) {
        val service = target as MeasurementRuntime
        val scheduler = service.scheduler
        val prefs = service.prefs
        MeasurementRuntime.checkComponent(scheduler)
        scheduler.checkOnWorkerThread()
        if (!service.isActive()) {
            val uri: String?
            if (bundle.isEmpty) {
                uri = null
            } else {
                val builder = Uri.Builder()
                builder.path(path)
                for (key in bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key))
                }
                uri = builder.build().toString()
            }
            if (!TextUtils.isEmpty(uri)) {
                MeasurementRuntime.checkPrefs(prefs)
                prefs.deferredUri.set(uri)
                prefs.deferredUriTime.set(System.currentTimeMillis())
            }
        }
    }

    override fun onLocationChanged(location: Location) {}

    /**
     * Does nothing unless the runtime is active. The session id is the start time in whole
     * seconds, so 12345678 ms gives 12345.
     */
    fun startSession(timeMillis: Long, elapsedMillis: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val service = tracker.service as MeasurementRuntime
        if (service.isActive()) {
            val prefs = service.prefs
            MeasurementRuntime.checkPrefs(prefs)
            prefs.lastActivityTime.set(timeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val log = service.log
            MeasurementRuntime.checkComponent(log)
            log.debug.logOne(elapsedRealtime, "Session started, time")
            val sessionId = timeMillis / 1000L
            val eventLogger = service.eventLogger
            MeasurementRuntime.checkEventLogger(eventLogger)
            // The id is set as the _sid user property and saved in prefs, and the new-session flag
            // is cleared, all before the _s event is logged with the same id.
            eventLogger.setUserProperty(timeMillis, sessionId, "auto", "_sid")
            MeasurementRuntime.checkPrefs(prefs)
            prefs.sessionId.set(sessionId)
            prefs.startNewSession.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementRuntime.checkEventLogger(eventLogger)
            eventLogger.logEvent(timeMillis, elapsedMillis, bundle, "auto", "_s")
            // A pending referrer adds a second _ssr event that carries it under _ffr; a null or
            // empty referrer adds nothing.
            val referrer = prefs.pendingReferrer.get()
            if (!TextUtils.isEmpty(referrer)) {
                val referrerBundle = Bundle()
                referrerBundle.putString("_ffr", referrer)
                MeasurementRuntime.checkEventLogger(eventLogger)
                eventLogger.logEvent(timeMillis, elapsedMillis, referrerBundle, "auto", "_ssr")
            }
        }
    }

    /**
     * Returns true only when a deferred URI time exists and more than the configured timeout has
     * passed since that time.
     */
    fun shouldUploadSession(): Boolean {
        if (hasFirstSession()) {
            val service = target as MeasurementRuntime
            val now = System.currentTimeMillis()
            val prefs = service.prefs
            MeasurementRuntime.checkPrefs(prefs)
            if (now - prefs.deferredUriTime.get() > service.config.getLong(null, ConfigFlags.DEFERRED_URI_TIMEOUT)) {
                return true
            }
        }
        return false
    }

    fun hasFirstSession(): Boolean {
        val prefs = (target as MeasurementRuntime).prefs
        MeasurementRuntime.checkPrefs(prefs)
        // A stored time of 0 or less counts as no deferred URI.
        return prefs.deferredUriTime.get() > 0L
    }

    override fun transform(downstream: ValueCollector, gl1: BaseContinuation): Any? {
        // Reuse the continuation when it is being resumed, otherwise start a new one
        val continuation: CollectContinuation = if (gl1 is CollectContinuation && (gl1.label and Int.MIN_VALUE) != 0) {
            gl1.label = gl1.label - Int.MIN_VALUE
            gl1
        } else {
            CollectContinuation(this, gl1)
        }
        val result = continuation.result
        val unit = Constants.UNIT
        val toRelease: BaseContinuation
        // Label 0 runs the target block with a checked collector wrapped around downstream. Label
        // 1 is the resume after that block suspended, and it takes the collector back from the
        // continuation.
        when (continuation.label) {
            0 -> {
                Helpers.throwOnFailure(result)
                val collector = CheckedCollector(downstream, Objects.requireNonNull(continuation.context))
                val outcome: Any?
                try {
                    // The collector is saved before the call so that the resumed run can release
                    // it.
                    continuation.collector = collector
                    continuation.label = 1
                    outcome = (target as NodeFactory).invoke(collector, continuation)
                } catch (e: Throwable) {
                    // If the block throws, the collector is released before the exception is
                    // rethrown.
                    collector.releaseIntercepted()
                    throw e
                }
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (outcome === suspended) {
                    return suspended
                }
                toRelease = collector
            }
            1 -> {
                toRelease = continuation.collector
                try {
                    Helpers.throwOnFailure(result)
                } catch (e: Throwable) {
                    toRelease.releaseIntercepted()
                    throw e
                }
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Reached when the block completes without suspending, or when the resumed result is a
        // success. In either case the collector is released once, here.
        toRelease.releaseIntercepted()
        return unit
    }
}
