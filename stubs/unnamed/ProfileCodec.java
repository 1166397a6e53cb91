// Stand-in for library statics the code calls under this name: androidx.core BundleCompat's
// getParcelable and androidx.sqlite's execSQL on a connection (working); androidx.profileinstaller's
// profile codec, emoji2's font file mapping and phenotype's memoizing supplier (declarations only:
// none of them runs in this app); whether the app is debuggable.
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class ProfileCodec {
    /** File magic of a baseline profile ("pro") and of its metadata ("prm"). */
    public static final byte[] PROFILE_MAGIC = {0x70, 0x72, 0x6f, 0x00};
    public static final byte[] PROFILE_META_MAGIC = {0x70, 0x72, 0x6d, 0x00};
    private ProfileCodec() {
    }

    /**
     * No class check, unlike BundleCompat, which gives null for a value of another type.
     */
    public static Parcelable getParcelable(Bundle bundle, String key) {
        return bundle.getParcelable(key);
    }

    /** Runs one SQL statement with no result on the connection. */
    public static void execSql(SqlConnection connection, String sql) {
        StatementWrapper statement = connection.prepare(sql);
        try {
            statement.step();
        } finally {
            try {
                // A failing close is rethrown wrapped and replaces any error from step; Kotlin's
                // use, as execSQL has it, keeps step's error instead.
                statement.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static ProfileEntry[] readProfiles(InputStream in, byte[] version, Object apkName) {
        throw new IllegalStateException("profile decoding is not available");
    }

    public static ProfileEntry[] readMetadataProfiles(InputStream in, byte[] metadataVersion, byte[] profileVersion, ProfileEntry[] profiles) {
        throw new IllegalStateException("profile decoding is not available");
    }

    public static boolean writeProfile(OutputStream out, byte[] version, ProfileEntry[] profiles) {
        return false;
    }

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static ByteBuffer mapBuffer(Context context, Uri uri) {
        throw new UnsupportedOperationException();
    }

    public static Object memoize(Object supplier) {
        throw new UnsupportedOperationException();
    }
}
