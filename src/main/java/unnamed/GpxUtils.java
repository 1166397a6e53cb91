/*
 * Mostly separate static helpers on one abstract base. The core is the GPX export. writeGpx loads
 * a session's fixes, derives one mean geoid separation with meanGeoidSeparation, opens the
 * document and hands each fix to writeTrackPoint, which writes through writeGpxTag and writeExtTag
 * for the standard and extension namespaces. The separation and a single UTC formatter are passed
 * down, so every point is treated alike. Elsewhere throwUninitialized relies on trimStackTrace,
 * and isGoogleSigned on isPackageUidValid. The only static fields are the final tag values, and
 * nothing here keeps mutable state between calls.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.util.Log;
import android.util.Xml;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.MapSettingsActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlSerializer;

/**
 * Utility holder: static helpers for GPX export, system properties, signature checks and exception
 * reporting, plus three abstract hooks for subclasses.
 */
public abstract class GpxUtils {
    /**
     * Used by combineFlows, which registers both sources under this one tag.
     */
    public static final TagKey defaultTag = new TagKey((byte) 1);
    public static final byte[] tag001 = new byte[]{48, 48, 49, 0};
    public static final byte[] tag002 = new byte[]{48, 48, 50, 0};
    public static final byte[] tag005 = new byte[]{48, 48, 53, 0};
    public static final byte[] tag009 = new byte[]{48, 48, 57, 0};
    public static final byte[] tag001Alt = new byte[]{48, 48, 49, 0};
    public static final byte[] tag010 = new byte[]{48, 49, 48, 0};
    public static final byte[] tag015 = new byte[]{48, 49, 53, 0};

    /**
     * Null equals only null; otherwise the result is whatever anObject.equals returns.
     */
    public static boolean equalsNullable(Object anObject, Object other) {
        if (anObject == null) {
            return other == null;
        }
        // Delegates to the first argument's equals, so the result follows its contract, e.g.
        // equalsNullable("a", null) is false.
        return anObject.equals(other);
    }

    /**
     * Only the first size slots are checked, and the first null found is reported by its index. A
     * size larger than the array throws ArrayIndexOutOfBoundsException.
     */
    public static void requireNonNullElements(int size, Object[] elements) {
        for (int index = 0; index < size; ++index) {
            if (elements[index] == null) {
                throw new NullPointerException(("at index " + index));
            }
        }
    }

    /**
     * Reads SQLite's changes(), the number of rows the most recent statement on this connection
     * changed. The statement is closed on both paths; on failure the original error goes to
     * closeFinally so a close error cannot hide it. The long is narrowed to int.
     */
    public static final int changesCount(SqlConnection db) {
        // changes() reports the latest write on this connection, so this must run on the same
        // connection right after the write whose count is wanted.
        StatementWrapper stmt = db.prepare("SELECT changes()");
        long changes;
        try {
            // One step moves to the single result row, and column 0 of that row holds the count.
            stmt.step();
            changes = stmt.getLong(0);
        } catch (Throwable e) {
            try {
                // Rethrows the same throwable; the finally closes the statement with e as the
                // primary failure before it propagates.
                throw e;
            } finally {
                ResourceCloser.closeFinally(stmt, e);
            }
        }
        // Reached only when step and getLong succeeded; null means there is no primary error to
        // attach a close failure to.
        ResourceCloser.closeFinally(stmt, null);
        return (int) changes;
    }

    /**
     * Both checks must pass: the uid must own the Play services package, and that package must
     * carry a Google signature. The production signature is tried first. A test-key signature
     * counts only where the build accepts test keys. A missing package gives false, never an
     * exception.
     */
    public static boolean isGoogleSigned(Context context, int uid) {
        // Ownership is checked first, so a uid that does not own the package fails even though the
        // installed package is signed.
        if (!GpxUtils.isPackageUidValid(uid, context, "com.google.android.gms")) {
            return false;
        }
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_SIGNATURES is needed for the signature checks below.
            packageInfo = packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException exception) {
            // Log.isLoggable keeps this message out unless debug logging is enabled for the tag.
            if (Log.isLoggable("UidVerifier", Log.DEBUG)) {
                Log.d("UidVerifier", "Package manager can't find google play services package, defaulting to false");
            }
            return false;
        }
        SignatureChecker signatureChecker = SignatureChecker.getInstance(context);
        if (packageInfo == null) return false;
        if (SignatureChecker.hasGoogleSignature(packageInfo, false)) return true;
        // Reached only without a production signature; a match here is a test-key signature, which
        // still needs the build's consent below.
        if (!SignatureChecker.hasGoogleSignature(packageInfo, true)) return false;
        if (TestKeyPolicy.acceptsTestKeys((Context) signatureChecker.context)) return true;
        Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.");
        return false;
    }

    /**
     * An absent or unreadable property returns defaultValue without a range check. An unparsable
     * value, or one outside min..max (both ends inclusive), throws IllegalStateException instead
     * of falling back.
     */
    public static final long systemLongProperty(String key, long defaultValue, long min, long max) {
        int processors = PropertyDefaults.availableProcessors;
        String value = null;
        try {
            // A SecurityException leaves value null, so the default is returned unchecked.
            value = System.getProperty(key);
        } catch (SecurityException securityException) {
            // unreadable properties fall back to the default
        }
        if (value == null) {
            return defaultValue;
        }
        // A null result marks text that is not a long.
        Long parsed = NumberParsing.parseLong(value);
        if (parsed == null) {
            throw new IllegalStateException(("System property '" + key + "' has unrecognized value '" + value + "'").toString());
        }
        long fixedValue = parsed;
        // With min 1 and max 2097150, a value of 0 or 2097151 throws, while 2097150 passes.
        if ((fixedValue < min) || (max < fixedValue)) {
            throw new IllegalStateException(("System property '" + key + "' should be in range " + min + ".." + max + ", but is '" + fixedValue + '\'').toString());
        }
        return fixedValue;
    }

    /**
     * The cast back to int cannot lose bits because max never exceeds Integer.MAX_VALUE. With
     * flags 0, a property set to 3000000 throws, since it is above 2097150.
     */
    public static int systemIntProperty(int defaultValue, int flags, String key) {
        // Note the argument order differs from systemLongProperty. The minimum is 1. The maximum
        // is Integer.MAX_VALUE when bit 8 of flags is set, else 2097150. The default itself is not
        // range-checked.
        return (int) GpxUtils.systemLongProperty(key, defaultValue, 1L, (flags & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }

    /**
     * Every registered handler sees the exception, and a handler that throws does not stop the
     * rest. Its failure goes to this thread's uncaught handler, wrapped with the original attached
     * as suppressed unless it rethrew the same exception. The exception itself always reaches the
     * uncaught handler last.
     */
    public static final void handleCoroutineException(ContextChain context, Throwable exception) {
        // Handlers run in list order on the calling thread.
        for (ExceptionHandler handler : (List<ExceptionHandler>) ProviderRegistry.providers) {
            try {
                handler.handleException(exception);
            } catch (Throwable it) {
                Throwable throwable;
                // A handler that rethrows the very exception is reported as it is, so the
                // exception is never wrapped around itself.
                if (exception == it) {
                    throwable = exception;
                } else {
                    throwable = new RuntimeException("Exception while trying to handle coroutine exception", it);
                    ExceptionUtils.addSuppressed(throwable, exception);
                }
                Thread thread = Thread.currentThread();
                // Reports at once and continues with the next handler; the handler failure never
                // reaches the caller.
                thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
            }
        }
        try {
            // Attaches a trace built from context; a failure here is swallowed because it must not
            // stop the final report.
            ExceptionUtils.addSuppressed(exception, new CoroutineStackTrace(context));
        } catch (Throwable it) {
            // the extra diagnostic is optional
        }
        Thread thread = Thread.currentThread();
        // Delivered only after every handler has run, on the current thread's uncaught handler.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    public static void writeGpxTag(XmlSerializer serializer, String localName, String text) throws IOException {
        // This namespace is the one writeGpx binds to the empty prefix, so these elements come out
        // unprefixed.
        serializer.startTag("http://www.topografix.com/GPX/1/1", localName);
        serializer.text(text);
        serializer.endTag("http://www.topografix.com/GPX/1/1", localName);
    }

    public static void writeExtTag(XmlSerializer serializer, String localName, String text) throws IOException {
        // Extension namespace, bound to the prefix "pr" in writeGpx.
        serializer.startTag("https://tracker.example/gpx/1", localName);
        // XmlSerializer.text escapes markup characters, so names and bookmarks may hold any text.
        serializer.text(text);
        serializer.endTag("https://tracker.example/gpx/1", localName);
    }

    /**
     * Both sources report to the same collector, so they share one guard flag and one result.
     */
    public static AsyncSource combineFlows(AsyncSource asyncSource1, AsyncSource asyncSource2) {
        SyncState syncState = new SyncState((byte) 10);
        DeferredValue stateFlow = new DeferredValue((SessionTaskHandler) syncState.handler);
        AtomicBoolean guard = new AtomicBoolean(false);
        CombineObserver collector = new CombineObserver(stateFlow, guard, syncState, (byte) 0);
        TagKey tag = GpxUtils.defaultTag;
        // Both registrations use the same collector instance, which is what makes the guard and
        // result shared.
        asyncSource1.addListener(tag, collector);
        asyncSource2.addListener(tag, collector);
        return stateFlow.result;
    }

    /**
     * Reads to end of stream. available() only sizes the first buffer, at least 8192 bytes. A read
     * of 0 bytes writes nothing and the loop goes on.
     */
    public static final byte[] readAllBytes(FileInputStream fileInputStream) throws IOException {
        // An available() of 20000 gives a 20000-byte initial capacity, and 100 gives 8192.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, fileInputStream.available()));
        byte[] buffer = new byte[8192];
        int count = fileInputStream.read(buffer);
        // read returns -1 only at end of stream, which ends the loop. The stream is not closed
        // here.
        while (count >= 0) {
            byteArrayOutputStream.write(buffer, 0, count);
            count = fileInputStream.read(buffer);
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Anything but ASCII letters, digits, space, dot, underscore or hyphen becomes '_', so "été"
     * turns into "_t_". Null or blank input gives a numbered name: n = 42 yields
     * "gps_trace_00042".
     */
    public static String sanitizeFileName(int n, String name) {
        // The first trim drops outer tabs and newlines, which the filter would otherwise turn into
        // '_', so "\tTrip" stays "Trip".
        String sanitized = (name == null ? "" : name.trim()).replaceAll("[^a-zA-Z0-9 ._-]", "_").trim();
        // %05d pads to at least five digits; larger numbers print in full, so 123456 gives
        // "gps_trace_123456".
        return sanitized.isEmpty() ? String.format(Locale.US, "gps_trace_%05d", n) : sanitized;
    }

    /**
     * AppOpsManager.checkPackage throws SecurityException when packageName does not belong to
     * packageUid, and that maps to false. A missing service throws an uncaught
     * NullPointerException.
     */
    public static boolean isPackageUidValid(int packageUid, Context context, String packageName) {
        ComponentFactory facade = AppOpsProvider.from(context);
        try {
            AppOpsManager appOpsManager = (AppOpsManager) facade.context.getSystemService("appops");
            if (appOpsManager == null) {
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
            // checkPackage returns normally only when the uid owns the package.
            appOpsManager.checkPackage(packageUid, packageName);
            return true;
        } catch (SecurityException exception) {
            return false;
        }
    }

    /**
     * An empty session posts a message and returns false before anything is written.
     * IllegalArgumentException or IllegalStateException from the serializer also return false, but
     * part of the document may already be in the stream. IOException propagates.
     */
    public static boolean writeGpx(HistoryActivity historyActivity, SessionRecord sessionRecord, BufferedOutputStream bufferedOutputStream) throws IOException {
        SessionStore sessionDao = LocationDatabase.getInstance(historyActivity).locationDao();
        int sessionId = sessionRecord.id;
        // The loop below writes points in the order of this list.
        List records = (List) QueryRunner.run((Database) sessionDao.database, true, false, new LocationQuery(sessionId, (byte) 3));
        if (records.isEmpty()) {
            // Nothing has touched the stream yet, so the caller gets false with its output
            // untouched.
            BackgroundExecutor.post(new ErrorMessage("Nothing recorded in this session", (byte) 0));
            return false;
        }
        // GPX times are UTC, so the formatter is pinned to UTC whatever the device zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Without this the literal 'Z' would label local time as UTC. Locale.US keeps the digits
        // ASCII, and this one formatter is used only within this call.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // One mean separation for the whole session is applied to every point. NaN means no fix
        // reported both heights.
        double geoidSeparation = GpxUtils.meanGeoidSeparation(records);
        try {
            XmlSerializer serializer = Xml.newSerializer();
            // The encoding given here must match the one declared by startDocument.
            serializer.setOutput(bufferedOutputStream, "UTF-8");
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startDocument("UTF-8", Boolean.TRUE);
            // Prefixes must be bound before the root start tag so their declarations land on
            // <gpx>.
            serializer.setPrefix("", "http://www.topografix.com/GPX/1/1");
            serializer.setPrefix("pr", "https://tracker.example/gpx/1");
            serializer.startTag("http://www.topografix.com/GPX/1/1", "gpx");
            // A null namespace keeps attributes unqualified, as the GPX root expects.
            serializer.attribute(null, "version", "1.1");
            serializer.attribute(null, "creator", "tracker.example");
            serializer.startTag("http://www.topografix.com/GPX/1/1", "metadata");
            String name = sessionRecord.name;
            // A missing name becomes an empty element, not an absent one.
            GpxUtils.writeGpxTag(serializer, "name", name != null ? name : "");
            // The text tells readers which height <ele> holds, using the same NaN test as
            // writeTrackPoint.
            String description = !Double.isNaN(geoidSeparation)
                    ? String.format(Locale.US, "<ele> is height above mean sea level (geoid separation %.1f m); the raw WGS84 ellipsoid height is in pr:ellipsoid.", Double.valueOf(geoidSeparation))
                    : "<ele> is height above the WGS84 ellipsoid: this phone does not report sea-level altitude (needs Android 14+). In France it reads roughly 45-50 m high.";
            GpxUtils.writeGpxTag(serializer, "desc", description);
            // The session start uses the same UTC format as the point times.
            GpxUtils.writeGpxTag(serializer, "time", simpleDateFormat.format(new Date(sessionRecord.startTime)));
            serializer.endTag("http://www.topografix.com/GPX/1/1", "metadata");
            serializer.startTag("http://www.topografix.com/GPX/1/1", "trk");
            String trackName = sessionRecord.name;
            GpxUtils.writeGpxTag(serializer, "name", trackName != null ? trackName : "");
            serializer.startTag("http://www.topografix.com/GPX/1/1", "trkseg");
            for (LocationFix position : (List<LocationFix>) records) {
                GpxUtils.writeTrackPoint(serializer, position, simpleDateFormat, geoidSeparation);
            }
            // Tags close in the reverse order of opening.
            serializer.endTag("http://www.topografix.com/GPX/1/1", "trkseg");
            serializer.endTag("http://www.topografix.com/GPX/1/1", "trk");
            serializer.endTag("http://www.topografix.com/GPX/1/1", "gpx");
            serializer.endDocument();
            // flush pushes the serializer's buffered output into the stream; the stream is left
            // open for the caller.
            serializer.flush();
            Logger2.d("GPX written : " + records.size() + " points");
            return true;
        } catch (IllegalArgumentException | IllegalStateException exception) {
            // Only the message is logged, not the stack trace.
            Logger2.e("writeGpx : " + exception.getMessage());
            return false;
        }
    }

    /**
     * Children follow the GPX 1.1 sequence (ele, time, geoidheight, name, fix, sat, extensions);
     * reordering makes the file invalid against the schema.
     */
    public static void writeTrackPoint(XmlSerializer xmlSerializer, LocationFix locationFix, SimpleDateFormat simpleDateFormat, double geoidSeparation) throws IOException {
        xmlSerializer.startTag("http://www.topografix.com/GPX/1/1", "trkpt");
        // String.valueOf prints the full double precision with a dot, whatever the device locale.
        xmlSerializer.attribute(null, "lat", String.valueOf(locationFix.latitude));
        xmlSerializer.attribute(null, "lon", String.valueOf(locationFix.longitude));
        // Computed once and used by the <ele> choice, the skip test and the ellipsoid extension.
        boolean noSeparation = Double.isNaN(geoidSeparation);
        // <ele> prefers the reported sea-level height, then the ellipsoid height corrected by the mean separation
        if (locationFix.hasMslAltitude) {
            // The reported sea-level height goes out as it is; geoidheight carries the session
            // mean, not this fix's own difference.
            GpxUtils.writeGpxTag(xmlSerializer, "ele", String.format(Locale.US, "%.1f", Double.valueOf(locationFix.mslAltitude)));
            GpxUtils.writeGpxTag(xmlSerializer, "geoidheight", String.format(Locale.US, "%.1f", Double.valueOf(geoidSeparation)));
        } else if (locationFix.hasAltitude && !noSeparation) {
            // Ellipsoid height minus mean separation: altitude 150.0 with separation 47.3 gives ele
            // 102.7.
            GpxUtils.writeGpxTag(xmlSerializer, "ele", String.format(Locale.US, "%.1f", Double.valueOf(locationFix.altitude - geoidSeparation)));
            GpxUtils.writeGpxTag(xmlSerializer, "geoidheight", String.format(Locale.US, "%.1f", Double.valueOf(geoidSeparation)));
        } else if (locationFix.hasAltitude) {
            // No separation is known, so the ellipsoid height goes out unchanged, as the metadata
            // description says.
            GpxUtils.writeGpxTag(xmlSerializer, "ele", String.format(Locale.US, "%.1f", Double.valueOf(locationFix.altitude)));
        }
        // The time is a millisecond epoch value; the format drops the milliseconds.
        GpxUtils.writeGpxTag(xmlSerializer, "time", simpleDateFormat.format(new Date(locationFix.timestamp)));
        if (locationFix.bookmark != null) {
            GpxUtils.writeGpxTag(xmlSerializer, "name", locationFix.bookmark);
        }
        // Any altitude marks the fix as 3d; without one, no fix element is written at all.
        if (locationFix.hasAltitude || locationFix.hasMslAltitude) {
            GpxUtils.writeGpxTag(xmlSerializer, "fix", "3d");
        }
        // A negative count marks it as unknown.
        if (locationFix.satellitesUsed >= 0) {
            GpxUtils.writeGpxTag(xmlSerializer, "sat", String.valueOf(locationFix.satellitesUsed));
        }
        // Negative or NaN floats count as absent. When every value the extensions hold is absent,
        // the point closes without an empty <extensions>.
        if (!(locationFix.accuracy >= 0.0f) && !(locationFix.verticalAccuracy >= 0.0f) && !(locationFix.speed >= 0.0f) && !(locationFix.bearing >= 0.0f) && locationFix.constellations == null && (!locationFix.hasAltitude || noSeparation)
                && !(locationFix.speedAccuracy >= 0.0f) && !(locationFix.bearingAccuracy >= 0.0f) && locationFix.satellitesVisible < 0 && !(locationFix.maxCn0 > 0.0f)) {
            xmlSerializer.endTag("http://www.topografix.com/GPX/1/1", "trkpt");
            return;
        }
        // The skip test above must name every field written below. A field added here but not
        // there would be lost on points where it is the only value.
        xmlSerializer.startTag("http://www.topografix.com/GPX/1/1", "extensions");
        if (locationFix.accuracy >= 0.0f) {
            GpxUtils.writeExtTag(xmlSerializer, "hacc", String.format(Locale.US, "%.1f", Float.valueOf(locationFix.accuracy)));
        }
        if (locationFix.verticalAccuracy >= 0.0f) {
            GpxUtils.writeExtTag(xmlSerializer, "vacc", String.format(Locale.US, "%.1f", Float.valueOf(locationFix.verticalAccuracy)));
        }
        if (locationFix.speed >= 0.0f) {
            // Speed and its accuracy keep two decimals, the other floats one; Locale.US forces a
            // dot as the separator.
            GpxUtils.writeExtTag(xmlSerializer, "speed", String.format(Locale.US, "%.2f", Float.valueOf(locationFix.speed)));
        }
        if (locationFix.speedAccuracy >= 0.0f) {
            GpxUtils.writeExtTag(xmlSerializer, "sacc", String.format(Locale.US, "%.2f", Float.valueOf(locationFix.speedAccuracy)));
        }
        if (locationFix.bearing >= 0.0f) {
            GpxUtils.writeExtTag(xmlSerializer, "course", String.format(Locale.US, "%.1f", Float.valueOf(locationFix.bearing)));
        }
        if (locationFix.bearingAccuracy >= 0.0f) {
            GpxUtils.writeExtTag(xmlSerializer, "cacc", String.format(Locale.US, "%.1f", Float.valueOf(locationFix.bearingAccuracy)));
        }
        if (locationFix.hasAltitude && !noSeparation) {
            // Keeps the raw ellipsoid height next to the corrected <ele> so the correction can be
            // undone.
            GpxUtils.writeExtTag(xmlSerializer, "ellipsoid", String.format(Locale.US, "%.1f", Double.valueOf(locationFix.altitude)));
        }
        if (locationFix.satellitesVisible >= 0) {
            GpxUtils.writeExtTag(xmlSerializer, "satvisible", String.valueOf(locationFix.satellitesVisible));
        }
        if (!(locationFix.constellations == null || locationFix.constellations.isEmpty())) {
            // Written as stored, with no reformatting.
            GpxUtils.writeExtTag(xmlSerializer, "constellations", locationFix.constellations);
        }
        // cn0mean is written only together with a positive cn0max.
        if (locationFix.maxCn0 > 0.0f) {
            // %.0f rounds to a whole number, so 38.6 gives 39.
            GpxUtils.writeExtTag(xmlSerializer, "cn0max", String.format(Locale.US, "%.0f", Float.valueOf(locationFix.maxCn0)));
            GpxUtils.writeExtTag(xmlSerializer, "cn0mean", String.format(Locale.US, "%.0f", Float.valueOf(locationFix.meanCn0)));
        }
        xmlSerializer.endTag("http://www.topografix.com/GPX/1/1", "extensions");
        xmlSerializer.endTag("http://www.topografix.com/GPX/1/1", "trkpt");
    }

    // maps 0..4 to 1..5, anything else to 0
    public static int shiftCode(int n) {
        switch (n) {
            default: {
                return 0;
            }
            case 0: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 3;
            }
            case 3: {
                return 4;
            }
            // Case 4 falls out of the switch to the return below.
            case 4:
        }
        return 5;
    }

    /**
     * Averages ellipsoid minus sea-level height over fixes that report both. For example, 150 -
     * 103 and 152 - 104 give 47.5. NaN when no fix qualifies.
     */
    public static double meanGeoidSeparation(List list) {
        double sum = 0.0;
        int n = 0;
        for (LocationFix position : (List<LocationFix>) list) {
            // Fixes lacking either height are skipped rather than counted as zero, so they do not
            // pull the mean down.
            if (position.hasMslAltitude) {
                if (!position.hasAltitude) continue;
                sum += position.altitude - position.mslAltitude;
                ++n;
            }
        }
        if (n == 0) {
            return Double.NaN;
        }
        return sum / n;
    }

    /**
     * Drops every frame up to and including the last frame of className, so the trace starts at
     * its caller. If no frame matches, index stays -1 and the whole trace is kept.
     */
    public static void trimStackTrace(RuntimeException exception, String className) {
        StackTraceElement[] oldElements = exception.getStackTrace();
        int length = oldElements.length;
        int index = -1;
        // There is no break, so the last match wins. Frames [GpxUtils, GpxUtils, Caller, Main]
        // give index 1 and leave [Caller, Main].
        for (int i = 0; i < length; i++) {
            if (className.equals(oldElements[i].getClassName())) {
                index = i;
            }
        }
        // With no match, index + 1 is 0 and the copy is the full trace.
        exception.setStackTrace(Arrays.copyOfRange(oldElements, index + 1, length));
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 2.625 gives 42 px.
     */
    public static int dpToPx(MapSettingsActivity mapSettingsActivity, int dp) {
        float density = mapSettingsActivity.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Always throws; its own frames are trimmed so the trace starts at the caller.
     */
    public static void throwUninitialized(String propertyName) {
        String message = ConstantsUtil.concat3("lateinit property ", propertyName, " has not been initialized");
        UninitializedPropertyException uninitializedPropertyException = new UninitializedPropertyException(message, (byte) 6);
        // Trimming by GpxUtils' own class name removes this method's frame.
        GpxUtils.trimStackTrace(uninitializedPropertyException, GpxUtils.class.getName());
        throw uninitializedPropertyException;
    }

    /**
     * Returns only -1, 0 or 1.
     */
    public static int compareInts(int a, int b) {
        if (a < b) {
            return -1;
        }
        if (a == b) {
            return 0;
        }
        return 1;
    }

    /**
     * Subclasses supply these three; no code in GpxUtils calls them.
     */
    public abstract InputFilter[] applyFilters(InputFilter[] filters);

    public abstract void setOptionEnabled(boolean enabled);

    public abstract void setFeatureEnabled(boolean enabled);

    public GpxUtils() {
    }

    /**
     * The int argument is ignored.
     */
    public GpxUtils(int i) {
    }
}
