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

    constructor(sdk: AppMeasurementSdk, target: AnalyticsBridge) {
        kind = 15
        this.target = target
        sdk.a(EventListenerAdapter(this, 1.toByte()))
    }

    constructor(callback: ResultCallback, target: ByteArray) {
        kind = 17
        this.target = target
    }

    constructor(target: WorkItem, options: WorkOptions) {
        kind = 9
        this.target = target
    }

    @Throws(JSONException::class)
    fun parseSettings(jSONObject: JSONObject): SettingsResult {
        val settingsResultParseSettings30: SettingsResult
        val i = jSONObject.getInt("settings_version")
        // Only settings version 3 is parsed. Any other version falls back to defaults and ignores
        // the rest of the JSON.
        val androidFeedbackWriter = if (i != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version $i. Using default settings values.", null)
            Command(13)
        } else {
            Command(25)
        }
        val a2 = target as Database
        if (androidFeedbackWriter.kind.toInt() == 13) {
            settingsResultParseSettings30 = Command.defaultSettings(a2)
        } else {
            jSONObject.optInt("settings_version", 0)
            val optInt = jSONObject.optInt("cache_duration", 3600)
            val d = jSONObject.optDouble("on_demand_upload_rate_per_minute", 10.0)
            val optDouble = jSONObject.optDouble("on_demand_backoff_base", 1.2)
            val optInt2 = jSONObject.optInt("on_demand_backoff_step_duration_seconds", 60)
            // With no "session" object, max_custom_exception_events keeps its default of 8.
            val sessionData = if (jSONObject.has("session")) {
                SessionData(jSONObject.getJSONObject("session").optInt("max_custom_exception_events", 8))
            } else {
                SessionData(JSONObject().optInt("max_custom_exception_events", 8))
            }

            // "features" is required. When it is missing, getJSONObject throws JSONException and
            // nothing is returned.
            val jSONObjectJSONObject = jSONObject.getJSONObject("features")
            val featureFlags = FeatureFlags(
                jSONObjectJSONObject.optBoolean("collect_reports", true),
                jSONObjectJSONObject.optBoolean("collect_anrs", false),
                jSONObjectJSONObject.optBoolean("collect_build_ids", false),
            )

            // With no "expires_at", the settings expire one cache duration from now. The default
            // of 3600 s gives now + 3,600,000 ms.
            val jCurrentTimeMillis = if (jSONObject.has("expires_at")) {
                jSONObject.optLong("expires_at")
            } else {
                System.currentTimeMillis() + optInt * 1000L
            }

            settingsResultParseSettings30 = SettingsResult(jCurrentTimeMillis, sessionData, featureFlags, d, optDouble, optInt2)
        }
        return settingsResultParseSettings30
    }

    override fun accept(o: Any?, o1: Any?) {
        when (kind.toInt()) {
            11 -> {
                val client: ApiClient = o as OneWayApiClient
                // A one-way call sends no reply, which is why the task is completed with null
                // right after sending.
                val taskSource = o1 as TaskSource
                val proxy: ServiceProxy = client.getRemoteService() as OneWayServiceProxy
                val request = target as ServiceRequest?
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(proxy.descriptor)
                // Only the field access is kept; its value is not used
                ParcelUtil.tag
                // The request is written as a presence flag, 0 for null, or 1 followed by the
                // request itself.
                if (request == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    request.writeToParcel(parcel, 0)
                }
                try {
                    // Flag 1 is IBinder.FLAG_ONEWAY, so this call does not wait for the remote
                    // side, and no reply parcel is passed.
                    proxy.remote.transact(1, parcel, null, 1)
                } finally {
                    // The parcel goes back to the pool even if transact throws, but the task
                    // result is then never set.
                    parcel.recycle()
                }
                taskSource.task.setResult(null)
            }
            else -> {
                val taskSource = o1 as TaskSource
                val proxy: ServiceProxy = (o as CallbackApiClient).getRemoteService() as CallbackServiceProxy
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
     * Satellites are grouped by constellation letter. The TreeMap orders the groups by that
     * letter, so the text reads C, E, G, I, J, R, S, and the TreeSet drops repeated frequencies
     * within a group.
     */
    override fun onSatelliteStatus(w: GnssStatusEvent) {
        val statsActivity = target as StatsActivity
        val rows = ArrayList<Array<String>>()
        val status = w.status
        val count = status.satelliteCount
        val treeMap = TreeMap<String, TreeSet<String>>()
        var l1Seen = false
        var l5Seen = false
        var frequencyReported = false
        for (i in 0 until count) {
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
            var treeSub = treeMap[key]
            if (treeSub == null) {
                treeSub = TreeSet()
                treeMap[key] = treeSub
            }
            if (status.hasCarrierFrequencyHz(i)) {
                // Hz is divided by 1.0E6 to give MHz, so 1575420000 Hz becomes 1575.42.
                val f = status.getCarrierFrequencyHz(i) / 1.0E6f
                treeSub.add(SignalFormat.formatMhz(f))
                // A frequency between 1560 and 1580 MHz counts as L1 and one between 1170 and 1180
                // MHz counts as L5. Any reported frequency, even outside both bands, switches the
                // row to the dual-frequency verdict.
                if (f > 1560.0f && f < 1580.0f) {
                    l1Seen = true
                    frequencyReported = true
                } else if (f > 1170.0f && f < 1180.0f) {
                    l5Seen = true
                    frequencyReported = true
                } else {
                    frequencyReported = true
                }
            }
        }
        // With no satellites the map is empty, so only the placeholder row is shown.
        if (count == 0) {
            rows.add(arrayOf("Tracking now", "no satellite yet"))
        } else {
            val stringBuilder = StringBuilder()
            for ((componentKey, set) in treeMap) {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append('\n')
                }
                val str = when (componentKey) {
                    "C" -> "BeiDou"
                    "E" -> "Galileo"
                    "G" -> "GPS"
                    "I" -> "NavIC"
                    "J" -> "QZSS"
                    "R" -> "GLONASS"
                    "S" -> "SBAS"
                    else -> "unknown"
                }
                stringBuilder.append(str)
                if (!set.isEmpty()) {
                    stringBuilder.append(": ")
                    stringBuilder.append(SignalFormat.joinValues(set))
                }
            }
            rows.add(arrayOf("Tracking now", stringBuilder.toString()))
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

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onMenuItemSelected(ag: MenuModel, menuItem: MenuItem): Boolean {
        return false
    }

    override fun onSuccess(obj: Any?) {
        (target as CountDownLatch).countDown()
    }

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
                    // When the package is not installed, NameNotFoundException gives ABSENT rather
                    // than an error.
                    val applicationInfo = context.packageManager.getApplicationInfo("com.google.android.gms", 0)
                    PresentValue(Objects.requireNonNull(applicationInfo))
                } catch (unused: PackageManager.NameNotFoundException) {
                    FlagOverrides.ABSENT
                }
                result
            }
            else -> {
                val kh = (target as InstanceProvider).get() as TimeoutScheduler
                val initializer = TimeoutAction.DEFAULT
                val initializer2 = TimeoutTask(initializer)
                val scheduledFuture = kh.executor.schedule(initializer2, 10000L, TimeUnit.MILLISECONDS)
                // The handle pairs the task with its future, which fires after 10,000 ms (10 s).
                TimeoutHandle(initializer2, scheduledFuture)
            }
        }
    }

    override fun supportsType(cls: Class<*>): Boolean {
        // Only the first two delegates are checked, so target must be an array of at least two.
        for (i in 0 until 2) {
            if ((target as Array<CanonicalDeserializerStatement>)[i].supportsType(cls)) {
                return true
            }
        }
        return false
    }

    override fun onComplete(bz: PendingTask) {
        val e: Exception? = bz.exceptionOrNull()
        if (e == null) {
            val taskCompletionSourceK = target as CancellableWaiter
            // Success and cancellation both arrive with no exception. Canceled is checked first so
            // a canceled task does not resume with a result.
            if (bz.canceled) {
                taskCompletionSourceK.cancel(null)
                return
            }
            taskCompletionSourceK.resumeWith(bz.resultValue())
            return
        }
        (target as CancellableWaiter).resumeWith(FailureResult(e))
    }

    override fun onFailure(exc: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun getFactory(cls: Class<*>): RawMessageInfo? {
        // The first delegate that supports the type supplies the factory. If neither does, the
        // failure is logged and null is returned.
        for (i in 0 until 2) {
            val candidate = (target as Array<CanonicalDeserializerStatement>)[i]
            if (candidate.supportsType(cls)) {
                return candidate.getFactory(cls)
            }
        }
        Logger.fail("No factory is available for message type: " + cls.name)
        return null
    }

    fun checkForegroundState() {
        val k = target as SessionTracker
        k.checkOnWorkerThread()
        val k2 = k.service as MeasurementRuntime
        val prefs = k2.prefs
        MeasurementRuntime.checkPrefs(prefs)
        // Nothing happens unless the stored session has expired at the current wall-clock time.
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            val prefs2 = k2.prefs
            MeasurementRuntime.checkPrefs(prefs2)
            // The flag is set before the foreground check. When the app is in the background, the
            // next activity update starts the session instead.
            prefs2.startNewSession.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND.
            if (runningAppProcessInfo.importance == 100) {
                val log = k2.log
                MeasurementRuntime.checkComponent(log)
                log.debug.log("Detected application was in foreground")
                this.startSession(
                    System.currentTimeMillis(),
                    if (k2.config.isEnabled(null, ConfigFlags.ELAPSED_REALTIME_SESSIONS))
                        SystemClock.elapsedRealtime()
                    else 0L
                )
            }
        }
    }

    fun logMessage(level: Int, str0: String, list: List<*>, z: Boolean, z2: Boolean) {
        val f2 = (target as ClientSource).service as MeasurementRuntime
        val log = f2.log
        MeasurementRuntime.checkComponent(log)
        // Level 1 maps to verbose, 2 to error, 4 to debug and 5 to warning, and every other level
        // to info. z picks the monitored channel, otherwise z2 picks the service channel.
        val channel: LogChannel = when (level - 1) {
            0 -> log.verbose
            1 -> if (z) log.errorMonitored else if (!z2) log.error else log.errorService
            3 -> log.debug
            4 -> if (z) log.warningMonitored else if (!z2) log.warning else log.warningService
            else -> log.info
        }
        // Only lists of one to three arguments are passed on. An empty or longer list logs just
        // the message.
        when (list.size) {
            1 -> channel.logOne(list[0], str0)
            2 -> channel.logTwo(list[0], list[1], str0)
            3 -> channel.logThree(str0, list[0], list[1], list[2])
            else -> channel.log(str0)
        }
    }

    override fun dismissPopups(menuVar: MenuModel) {
        val toolbar = target as Toolbar
        val presenter: OverflowPresenter? = toolbar.j.C
        // Menu preparation is skipped while the overflow menu is open.
        if (presenter != null && presenter.isOverflowMenuShowing()) {
            return
        }
        // CopyOnWriteArrayList iterates a snapshot, so entries may be added or removed during the
        // loop.
        for (entry in toolbar.P.m as CopyOnWriteArrayList<MenuHostEntry>) {
            entry.owner.prepareMenu()
        }
    }

    fun onLocationUpdate(j: Long, j2: Long) {
        val k = target as SessionTracker
        k.checkOnWorkerThread()
        k.checkInitialized()
        val k2 = k.service as MeasurementRuntime
        val prefs = k2.prefs
        MeasurementRuntime.checkPrefs(prefs)
        // Expiry is judged against the previous activity time, so lastActivityTime is updated only
        // after this check.
        if (prefs.isSessionExpired(j)) {
            MeasurementRuntime.checkPrefs(prefs)
            prefs.startNewSession.set(true)
            k2.lifecycle().resetSession()
        }
        MeasurementRuntime.checkPrefs(prefs)
        prefs.lastActivityTime.set(j)
        // This also starts a session when an earlier step left startNewSession set, not just on
        // expiry here.
        if (prefs.startNewSession.get()) {
            startSession(j, j2)
        }
    }

    fun logScreenEvent(bundle: Bundle, str: String) {
        val service = target as MeasurementRuntime
        val scheduler = service.scheduler
        val prefs = service.prefs
        MeasurementRuntime.checkComponent(scheduler)
        scheduler.checkOnWorkerThread()
        if (!service.isActive()) {
            val str2: String?
            if (bundle.isEmpty) {
                str2 = null
            } else {
                val builder = Uri.Builder()
                builder.path(str)
                for (str3 in bundle.keySet()) {
                    // Each bundle key becomes a query parameter on the path.
                    builder.appendQueryParameter(str3, bundle.getString(str3))
                }
                str2 = builder.build().toString()
            }
            if (!TextUtils.isEmpty(str2)) {
                MeasurementRuntime.checkPrefs(prefs)
                prefs.deferredUri.set(str2)
                val timePreference: LongPreference = prefs.deferredUriTime
                timePreference.set(System.currentTimeMillis())
            }
        }
    }

    override fun onLocationChanged(location: Location) {}

    fun startSession(j: Long, j2: Long) {
        val tracker = target as SessionTracker
        tracker.checkOnWorkerThread()
        val service = tracker.service as MeasurementRuntime
        if (service.isActive()) {
            val prefs = service.prefs
            MeasurementRuntime.checkPrefs(prefs)
            prefs.lastActivityTime.set(j)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val log = service.log
            MeasurementRuntime.checkComponent(log)
            log.debug.logOne(elapsedRealtime, "Session started, time")
            // The session id is the start time in whole seconds, e.g. 5,000,123 ms gives 5000.
            val sessionId = j / 1000L
            val eventLogger = service.eventLogger
            MeasurementRuntime.checkEventLogger(eventLogger)
            eventLogger.setUserProperty(j, sessionId, "auto", "_sid")
            MeasurementRuntime.checkPrefs(prefs)
            prefs.sessionId.set(sessionId)
            // The flag is cleared so later activity updates do not start a second session.
            prefs.startNewSession.set(false)
            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            MeasurementRuntime.checkEventLogger(eventLogger)
            eventLogger.logEvent(j, j2, bundle, "auto", "_s")
            val referrer = prefs.pendingReferrer.get()
            // The "_ssr" event is logged only when a pending referrer exists.
            if (!TextUtils.isEmpty(referrer)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", referrer)
                MeasurementRuntime.checkEventLogger(eventLogger)
                eventLogger.logEvent(j, j2, bundle2, "auto", "_ssr")
            }
        }
    }

    fun shouldUploadSession(): Boolean {
        if (hasFirstSession()) {
            val service = target as MeasurementRuntime
            val c = System.currentTimeMillis()
            val prefs = service.prefs
            MeasurementRuntime.checkPrefs(prefs)
            // This is true only after a deferred URI has been stored and its age exceeds the
            // configured timeout.
            if (c - prefs.deferredUriTime.get() > service.config.getLong(null, ConfigFlags.DEFERRED_URI_TIMEOUT)) {
                return true
            }
        }
        return false
    }

    fun hasFirstSession(): Boolean {
        val prefs = (target as MeasurementRuntime).prefs
        MeasurementRuntime.checkPrefs(prefs)
        // deferredUriTime stays 0 until logScreenEvent stores a URI.
        return prefs.deferredUriTime.get() > 0L
    }

    override fun transform(vy1: ValueCollector, gl1: BaseContinuation): Any? {
        // Reuse the continuation when it is being resumed, otherwise start a new one
        val n1: CollectContinuation = if (gl1 is CollectContinuation && (gl1.label and Int.MIN_VALUE) != 0) {
            gl1.label = gl1.label - Int.MIN_VALUE
            gl1
        } else {
            CollectContinuation(this, gl1)
        }
        val n2 = n1.result
        val a = Constants.UNIT
        val m: BaseContinuation
        when (n1.label) {
            0 -> {
                Helpers.throwOnFailure(n2)
                val st = CheckedCollector(vy1, Objects.requireNonNull(n1.context))
                val o: Any?
                try {
                    n1.collector = st
                    n1.label = 1
                    o = (target as NodeFactory).invoke(st, n1)
                } catch (e: Throwable) {
                    // The collector is released on every exit except suspension, including when
                    // invoke throws.
                    st.releaseIntercepted()
                    throw e
                }
                val xl1 = SuspendMarker.COROUTINE_SUSPENDED
                // When invoke suspends, the collector stays in the continuation and is released on
                // resumption instead of here.
                if ((if (o !== xl1) a else o) === xl1) {
                    return xl1
                }
                m = st
            }
            1 -> {
                m = n1.collector
                try {
                    Helpers.throwOnFailure(n2)
                } catch (e: Throwable) {
                    m.releaseIntercepted()
                    throw e
                }
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        m.releaseIntercepted()
        return a
    }
}
