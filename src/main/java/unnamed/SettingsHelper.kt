package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.util.Collections
import java.util.logging.Level
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Abstract base whose instances print and hash by class name when variant is 10; the companion
 * holds static helpers for preferences, device checks, flow error handling, hermetic flag
 * overrides and logging.
 */
abstract class SettingsHelper {

    /**
     * Selects the toString and hashCode behaviour; any value other than 10 falls back to the
     * Object implementations.
     */
    @JvmField
    val variant: Byte = 10

    /**
     * With variant 10 the hash comes from toString, so two instances of the same class hash
     * equally.
     */
    override fun hashCode(): Int {
        return when (variant.toInt()) {
            10 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (variant.toInt()) {
            // The non-null assertion throws if TypeNames yields no class name for this class.
            10 -> TypeNames.forClass(javaClass).className()!!
            else -> super.toString()
        }
    }

    companion object {

        /**
         * Volatile so that the unlocked first read in loadHermeticOverrides sees a fully published
         * result set by another thread.
         */
        @Volatile
        @JvmField
        var overridesCache: HermeticOverrides? = null

        /**
         * Lazily filled by isWearOs on first call and reused afterwards; null means not yet
         * queried.
         */
        @JvmField
        var isWatch: Boolean? = null

        @JvmField
        var hasCnGoogle: Boolean? = null

        @JvmField
        var extraFeatureCache: Boolean? = null

        @JvmField
        var otherFeatureCache: Boolean? = null

        /**
         * Suffixes of per-session map settings; each is stored under "live_" plus the key, as read
         * by getLiveBoolean and removed by clearLiveSettings.
         */
        @JvmField
        val liveKeys = arrayOf(
            "fs_button", "fs_legend", "fs_settings",
            "fs_layers", "fs_bookmark", "bm_show",
            "bm_names", "map_scale"
        )

        @JvmField
        val CLIENT_TELEMETRY_FEATURE = ApiFeature("CLIENT_TELEMETRY", -1, 1L, false)

        @JvmField
        val FEATURES = arrayOf(CLIENT_TELEMETRY_FEATURE)

        @JvmStatic
        fun seal(builder: SealableCollection): SealableCollection {
            // Trims before sealing; a builder left with no entries is swapped for the shared EMPTY
            // instance, so callers must not rely on getting their own builder back.
            builder.trim()
            builder.sealed = true
            if (builder.count > 0) {
                return builder
            }
            return SealableCollection.EMPTY
        }

        /**
         * Collects [source] into [sink]. Returns the upstream failure, or null when collection completed;
         * failures thrown by [sink] itself or caused by cancellation are rethrown.
         */
        @JvmStatic
        suspend fun catchEmissions(source: EmissionSource, sink: EmissionSink): Serializable? {
            // Records any failure thrown inside the wrapped sink, so a throw from collection can
            // be told apart as downstream or upstream.
            val downstreamError = ObjectHolder()
            try {
                source.collectInto(CatchingSink(sink, downstreamError))
            } catch (e: Throwable) {
                // The failure came from the sink itself when the recorded downstream error is the
                // very exception caught, so it propagates unchanged.
                val fromDownstream = downstreamError.value as Throwable?
                if (fromDownstream != null && fromDownstream == e) {
                    throw e
                }
                // If the enclosing job has failed or is cancelling with this exact exception as
                // cause, the exception is cancellation of this coroutine and must not be swallowed
                // as an upstream failure.
                val job = coroutineContext[JobKey.KEY] as ActiveJob?
                if (job != null) {
                    val state = job.currentState()
                    if ((state is FailedState || state is FinishingState && state.isCancelling()) && job.cancellationCause() == e) {
                        throw e
                    }
                }
                // Nothing was recorded downstream, so the throw is an upstream failure and is
                // returned for the caller to handle.
                if (fromDownstream == null) {
                    return e
                }
                // Both sides failed: a cancellation is attached as suppressed to the downstream
                // error, which wins; any other upstream exception wins and carries the downstream
                // error as suppressed.
                if (e is CancellationException) {
                    ThrowableUtils.addSuppressed(fromDownstream, e)
                    throw fromDownstream
                }
                ThrowableUtils.addSuppressed(e, fromDownstream)
                throw e
            }
            return null
        }

        @JvmStatic
        fun ensureNotNull(value: Any?, message: String) {
            if (value != null) {
                return
            }
            // Only reached when value is null.
            ErrorHelper.fail(message)
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // Assumes min is not greater than max; otherwise min is checked first and returned for
            // values below it. For example clamp(15, 0, 10) gives 10.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun clearLiveSettings(context: Context) {
            // All removals go into one editor and are written with a single apply.
            val editor = getPrefs(context).edit()
                .remove("live_map_source")
                .remove("live_map_layers")
                .remove("live_map_style")
                .remove("live_bm_colour")
            for (key in liveKeys) {
                editor.remove("live_$key")
            }
            editor.apply()
        }

        @JvmStatic
        fun currentThreadId(): Long {
            return Thread.currentThread().id
        }

        @JvmStatic
        fun getLiveBoolean(context: Context, key: String): Boolean {
            // When no live override is stored, the default comes from FeatureFlags for the same
            // key.
            return getPrefs(context).getBoolean("live_$key", FeatureFlags.isEnabled(context, key))
        }

        /** Maps primitive classes to their boxed counterparts. */
        @JvmStatic
        fun javaObjectTypeOf(type: TypeRef): Class<*> {
            // The cast throws ClassCastException for any TypeRef that is not a ClassTypeRef;
            // non-primitive classes are returned unchanged.
            val cls = (type as ClassTypeRef).toClass()
            if (cls.isPrimitive) {
                when (cls.name) {
                    "double" -> return Double::class.javaObjectType
                    "int" -> return Int::class.javaObjectType
                    "byte" -> return Byte::class.javaObjectType
                    "char" -> return Char::class.javaObjectType
                    "long" -> return Long::class.javaObjectType
                    "void" -> return Void::class.java
                    "boolean" -> return Boolean::class.javaObjectType
                    "float" -> return Float::class.javaObjectType
                    "short" -> return Short::class.javaObjectType
                }
            }
            return cls
        }

        @JvmStatic
        fun isWearOs(context: Context): Boolean {
            val packageManager = context.packageManager
            // Each feature lookup hits the package manager only once per process; later calls use
            // the cached Booleans.
            if (isWatch == null) isWatch = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)
            var cnGoogle = hasCnGoogle
            if (cnGoogle == null) {
                cnGoogle = context.packageManager.hasSystemFeature("cn.google")
                hasCnGoogle = cnGoogle
            }
            // A watch with the cn.google feature on API level 30 or higher.
            return isWatch == true && cnGoogle && Build.VERSION.SDK_INT >= 30
        }

        @JvmStatic
        fun getLiveMapLayers(context: Context): ArrayList<MapOverlay> {
            // A null string is passed through when no live layer list has been saved, leaving the
            // default to parseEnabled.
            return MapOverlay.parseEnabled(context, getPrefs(context).getString("live_map_layers", null)) as ArrayList<MapOverlay>
        }

        @JvmStatic
        fun singletonListOf(value: Any?): List<Any?> {
            return Collections.singletonList(value)
        }

        @JvmStatic
        fun populateHint(info: EditorInfo, connection: InputConnection?, view: TextView) {
            if (connection != null && info.hintText == null) {
                // Walks up the view hierarchy.
                var parent: ViewParent? = view.parent
                while (parent is View) {
                    parent = (parent as View).parent
                }
            }
        }

        @JvmStatic
        fun getPrefs(context: Context): SharedPreferences {
            // Every preference helper here reads and writes this one private preferences file.
            return context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getLiveMapSource(context: ContextWrapper): MapBackground {
            val saved = getPrefs(context).getString("live_map_source", null)
            // Without a live code the saved map background is used; otherwise the live code is
            // resolved with the saved background passed as second argument.
            return if (saved == null) MapBackground.loadSaved(context) else MapBackground.fromCode(saved, MapBackground.loadSaved(context))
        }

        @JvmStatic
        fun saveMapSettings(context: Context, mapSource: MapBackground, selectedLayers: ArrayList<MapOverlay>, colorMode: Int, fixedColor: Int, gradient: Int) {
            getPrefs(context).edit().putString("map_background", mapSource.getCode()).apply()
            // Writes one Boolean per overlay, true only for overlays in selectedLayers, so layers
            // left out are stored as disabled rather than kept as before.
            for (overlay in MapOverlay.values()) {
                val isEnabled = selectedLayers.contains(overlay)
                getPrefs(context).edit().putBoolean(overlay.prefKey, isEnabled).apply()
            }
            getPrefs(context).edit()
                .putString("track_colour_mode", ConstantsUtil.getStyleKey(colorMode))
                .putInt("track_colour", fixedColor)
                .putInt("track_gradient", gradient)
                .apply()
        }

        /**
         * Loads flag overrides from the hermetic overrides file. Only debuggable builds signed with
         * dev or test keys read the file; all others get an empty result.
         */
        @JvmStatic
        fun loadHermeticOverrides(context: Context): HermeticOverrides {
            // Double-checked locking: the unlocked read avoids the monitor once the result is
            // cached, and the second read inside the lock stops two threads from both parsing the
            // file.
            val cached = overridesCache
            if (cached != null) {
                return cached
            }
            synchronized(SettingsHelper::class.java) {
                val current = overridesCache
                if (current != null) {
                    return current
                }
                var result: HermeticOverrides
                val type = Build.TYPE
                val tags = Build.TAGS
                val flagDefaults = PhenotypeConfig.DEFAULTS
                // The file is read only when the build type is eng or userdebug and the tags
                // contain dev-keys or test-keys; a user build with test keys gets the empty
                // result.
                if (type != "eng" && type != "userdebug" || !tags.contains("dev-keys") && !tags.contains("test-keys")) {
                    result = EmptyValue.INSTANCE
                } else {
                    // Overrides live in device-protected storage so they can be read before the
                    // user unlocks the device.
                    val deviceProtectedContext = if (!context.isDeviceProtectedStorage) {
                        context.createDeviceProtectedStorageContext()
                    } else {
                        context
                    }
                    // Disk access is allowed for this thread during the read, and the previous
                    // policy is restored in finally even if parsing throws.
                    val policy = StrictMode.allowThreadDiskReads()
                    try {
                        StrictMode.allowThreadDiskWrites()
                        val overridesFile: File? = try {
                            File(deviceProtectedContext.getDir("phenotype_hermetic", Context.MODE_PRIVATE), "overrides.txt")
                        } catch (e: RuntimeException) {
                            Log.e("HermeticFileOverrides", "no data dir", e)
                            null
                        }
                        val overrides: HermeticOverrides = if (overridesFile != null && overridesFile.exists()) PresentValue(overridesFile) else EmptyValue.INSTANCE
                        if (!overrides.isPresent()) {
                            result = EmptyValue.INSTANCE
                        } else {
                            val fileOverrides = overrides.get() as File
                            result = try {
                                BufferedReader(InputStreamReader(FileInputStream(fileOverrides))).use { reader ->
                                    val files = CompactMap<String, CompactMap<String, String>>(0)
                                    val stringCache: MutableMap<String, String> = HashMap()
                                    while (true) {
                                        val line = reader.readLine() ?: break
                                        // Each line holds at most three space-separated fields;
                                        // the limit keeps spaces in the value. For example "pkg
                                        // flag%20x on off" gives package "pkg", tag "flag x" and
                                        // value "on off". Lines with fewer fields are logged and
                                        // skipped.
                                        val parts = line.split(" ".toRegex(), 3).toTypedArray()
                                        if (parts.size != 3) {
                                            Log.e("HermeticFileOverrides", "Invalid: $line")
                                            continue
                                        }
                                        val packageName = String(parts[0].toCharArray())
                                        val tag = Uri.decode(String(parts[1].toCharArray()))
                                        val encoded = parts[2]
                                        // Decoded values are cached by their encoded text so
                                        // repeated values share one string; only values under 1024
                                        // characters, or ones decoding left as the same object,
                                        // are cached.
                                        var value = stringCache[encoded]
                                        if (value == null) {
                                            val encodedCopy = String(encoded.toCharArray())
                                            value = Uri.decode(encodedCopy)
                                            if (value.length < 1024 || value === encodedCopy) {
                                                stringCache[encodedCopy] = value
                                            }
                                        }
                                        // Flags are grouped by package name, creating each
                                        // package's map on first sight.
                                        var flagMap = files.get(packageName)
                                        if (flagMap == null) {
                                            flagMap = CompactMap(0)
                                            files.put(packageName, flagMap)
                                        }
                                        flagMap.put(tag, value)
                                    }
                                    Log.w("HermeticFileOverrides", "Parsed " + fileOverrides.toString() + " for Android package " + deviceProtectedContext.packageName)
                                    PresentValue(TypefaceCacheHolder(files))
                                }
                            } catch (e: IOException) {
                                // I/O failures surface as unchecked exceptions, so nothing is
                                // cached and a later call tries again.
                                throw RuntimeException(e)
                            }
                        }
                    } finally {
                        StrictMode.setThreadPolicy(policy)
                    }
                }
                // Empty results are cached too, so the build checks and file read run at most once
                // per process.
                overridesCache = result
                return result
            }
        }

        @JvmStatic
        @Throws(UriFormatException::class)
        fun fileFromUri(uri: Uri): File {
            if (uri.scheme != "file") {
                throw UriFormatException("Scheme must be 'file'")
            }
            if (!TextUtils.isEmpty(uri.query)) {
                throw UriFormatException("Did not expect uri to have query")
            }
            if (!TextUtils.isEmpty(uri.authority)) {
                throw UriFormatException("Did not expect uri to have authority")
            }
            return File(uri.path!!)
        }

        /** Shortens a class name to a log tag of at most 23 characters. */
        @JvmStatic
        fun toLogTag(className: String): String {
            var name = className
            // Names longer than 23 characters keep only the part after the last '.' or '$'. For
            // example "pkg.sub.Outer$InnerHelperClass" (30 characters) becomes "InnerHelperClass".
            if (name.length > 23) {
                var separator = -1
                for (index in name.length - 1 downTo 0) {
                    val ch = name[index]
                    if (ch == '.' || ch == '$') {
                        separator = index
                        break
                    }
                }
                // With no separator found, -1 becomes 0 and the whole name is kept before
                // truncation.
                separator++
                name = name.substring(separator)
            }
            val tag = "" + name
            // Truncation still applies when the simple name itself exceeds 23 characters.
            return tag.substring(0, Math.min(tag.length, 23))
        }

        @JvmStatic
        fun toLogPriority(level: Level): Int {
            // Maps to android.util.Log priorities by threshold: SEVERE and above to ERROR (6),
            // WARNING to WARN (5), INFO to INFO (4), FINE up to INFO to DEBUG (3), everything
            // lower to VERBOSE (2). For example CONFIG lands on 3 and FINER on 2.
            val intValue = level.intValue()
            if (intValue >= Level.SEVERE.intValue()) {
                return 6
            }
            if (intValue >= Level.WARNING.intValue()) {
                return 5
            }
            if (intValue >= Level.INFO.intValue()) {
                return 4
            }
            if (intValue >= Level.FINE.intValue()) {
                return 3
            }
            return 2
        }
    }
}
