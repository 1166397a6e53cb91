/*
 * Static helpers that other classes call instead of repeating the code. Permission checks and
 * receiver registration pick their call by API level. Marker shape, colour and icon are all read
 * from the same preferences, and iconFor goes through markerShape so the icon always matches the
 * stored shape.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import com.quadatix.positionrecorder.R;

import java.util.concurrent.Executor;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Static helpers: permissions and receivers (as androidx.core's ContextCompat/ActivityCompat do
 * them), DAO blocks on the database, the start/current/end marker style, and two character tests.
 */
public final class QueryRunner {
    private QueryRunner() {
    }

    // ── permissions and receivers ───────────────────────────────────────────

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for this process. */
    public static int checkPermission(Context context, String permission) {
        // A null name fails here with a clear message, before the platform is called.
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // Checks against this process's own pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /** Whether the location permission request should show its rationale first. */
    public static boolean shouldShowRationale(Activity activity) {
        // Only fine location is asked about, whatever the caller wants.
        return activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
    }

    /** Registers a receiver; flags 4 = RECEIVER_NOT_EXPORTED. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // From API 33 the flags go straight to the platform.
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, null, null, flags);
        }
        // Context.RECEIVER_NOT_EXPORTED is the flag value 4.
        if ((flags & Context.RECEIVER_NOT_EXPORTED) != 0) {
            // Before API 33 a receiver is kept private by a signature permission of the app.
            return context.registerReceiver(receiver, filter,
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Before API 33 with no not-exported flag, the receiver is registered without a
        // permission, and other flag bits are not passed on.
        return context.registerReceiver(receiver, filter, null, null);
    }

    public static Executor getMainExecutor(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return context.getMainExecutor();
        }
        // Before API 28 each command is posted to a Handler on the main looper, so commands run in
        // the order they were submitted.
        final Handler handler = new Handler(context.getMainLooper());
        return handler::post;
    }

    // ── database ────────────────────────────────────────────────────────────

    /** Runs a DAO block on a connection of the database and returns its result. */
    public static Object run(Object database, boolean readOnly, boolean inTransaction, Function1 block) {
        // database must be a Database, or the cast throws ClassCastException.
        return ((Database) database).perform(readOnly, inTransaction, block);
    }

    // ── start (1), current (2) and end (3) markers ──────────────────────────

    /** Shape of a marker: 1 circle, 2 square, 3 diamond, 4 triangle. */
    public static int markerShape(Context context, int type) {
        // The key is the marker's key plus "_shape". If nothing is stored, type 3 defaults to
        // SQUARE and every other type to CIRCLE.
        String shape = context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE)
                .getString(ConstantsUtil.getMarkerKey(type).concat("_shape"), type == 3 ? "SQUARE" : "CIRCLE");
        // "CIRCLE" and any unrecognised text both fall to the default, 1.
        switch (shape) {
            case "SQUARE":
                return 2;
            case "DIAMOND":
                return 3;
            case "TRIANGLE":
                return 4;
            default:
                return 1;
        }
    }

    /** Colour (ARGB) of a marker. */
    public static int colorFor(Context context, int type) {
        int fallback;
        // Types 1 and 2 have their own fallback colours. Type 3 and any other type share the last
        // one.
        switch (type) {
            case 1:
                fallback = 0xFF2E7D32;
                break;
            case 2:
                fallback = 0xFF1976D2;
                break;
            default:
                fallback = 0xFFC62828;
                break;
        }
        // A colour stored under the key plus "_colour" takes precedence over the fallback.
        return context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE)
                .getInt(ConstantsUtil.getMarkerKey(type).concat("_colour"), fallback);
    }

    /** Drawable resource of a marker's shape (white, to be tinted with its colour). */
    public static int iconFor(Context context, int type) {
        switch (markerShape(context, type)) {
            case 2:
                return R.drawable.ic_marker_square;
            case 3:
                return R.drawable.ic_marker_diamond;
            case 4:
                return R.drawable.ic_marker_triangle;
            default:
                return R.drawable.ic_marker_circle;
        }
    }

    // ── characters (kotlin.text CharsKt) ────────────────────────────────────

    public static boolean isWhitespace(char c) {
        // The two tests together also count no-break spaces such as U+00A0, which
        // Character.isWhitespace alone rejects.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean charEquals(char a, char b, boolean ignoreCase) {
        // Identical chars match whether or not case is ignored.
        if (a == b) return true;
        if (!ignoreCase) return false;
        char upperA = Character.toUpperCase(a);
        char upperB = Character.toUpperCase(b);
        // The lower-case step catches characters whose upper cases differ. The Kelvin sign U+212A
        // upper-cases to itself but lower-cases to 'k', so it matches 'k'.
        return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
    }

    // ── coroutines (declarations only: kotlin's intercepted continuation) ──

    public static Continuation wrap(Continuation continuation) {
        // Returns the same continuation object, with no interception added.
        return continuation;
    }
}
