/*
 * Collects static helpers and a base class of empty callback defaults. The diagnostics helpers
 * build the text of a log share: the build line, sorted log files, file contents, a trimmed thread
 * trace from an exit record and a table of stored sessions, each writing failures into the text
 * instead of throwing. installProfile compares a timestamp marker with the package's last update
 * time, then reads and checks the baseline profile asset and, on API 31 and up, its metadata. It
 * encodes the result for the device's profile version, copies it under a file lock into the
 * package's current profile, reports each outcome to the EventSink by number and ends with
 * ProfileState.saveResult. The other helpers group keys, append values, walk a lock-free node
 * chain and combine context entries.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import com.quadatix.positionrecorder.LocationDatabase;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Every instance method is a no-op or returns null, so a subclass overrides only the callbacks it
 * uses. createWithFallback alone throws by default.
 */
public abstract class AppSupportUtils {

    /**
     * Stored in a node's link in place of a node. findOrCreateNode compares against this exact
     * object, so it must stay one shared instance.
     */
    public static final ClosedState closedState = new ClosedState("CLOSED", (byte) 3);
    public static final Sentinel sentinel = new Sentinel();
    /**
     * Given to every KeyGroups that groupKeysByRepeat builds.
     */
    public static final DefaultFlag defaultFlag = new DefaultFlag((byte) 1);

    public AppSupportUtils() {
        new ConcurrentHashMap<>();
    }

    public AppSupportUtils(int unused) {
    }

    /**
     * The font factory defaults return null, and a subclass returns the real typeface.
     */
    public Typeface createFromFamilyEntry(Context context, FamilyEntry entry, Resources resources, int id) { return null; }

    public Typeface createFromFontFiles(Context context, FontFetchResult[] fonts, int style) { return null; }

    public Typeface createFromResourceFile(Context context, Resources resources, int id, String path) { return null; }

    public void onException(Throwable error) { }

    public void onFontFetched(ScriptScope scope) { }

    public void onSatelliteStatusChanged(GnssStatusEvent event) { }

    public void onFailure(int reason) {
    }

    /**
     * Only API 29+ implementations override this; the base version always throws.
     */
    public Typeface createWithFallback(Context context, List fonts, int style) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public static KeyGroups groupKeysByRepeat(Set keys) {
        KeyGroups groups = new KeyGroups();
        groups.flag = defaultFlag;

        // Each key ends up in exactly one of the two maps, according to its repeating flag.
        for (Key key : (Set<Key>) keys) {
            // A null key stops the loop here, before its repeating flag is read.
            Checks.checkNotNull(key, "key");
            if (key.repeating) {
                if (key.repeating) {
                    groups.singularKeys.remove(key);
                    // Repeating keys map to the shared REPEATED value and the others to SINGULAR,
                    // so the map values carry no per-key data.
                    groups.repeatedKeys.put(key, KeyGroups.REPEATED);
                    continue;
                }
                Failures.fail("key must be repeating");
                return null;
            }
            groups.repeatedKeys.remove(key);
            groups.singularKeys.put(key, KeyGroups.SINGULAR);
        }

        return groups;
    }

    public static void appendValue(StringBuilder sb, Object value, ValueFormatter formatter) throws IOException {
        // A formatter, when given, handles every value, including null.
        if (formatter != null) {
            // The formatter's result is cast to CharSequence, so a result of any other type fails
            // with ClassCastException.
            sb.append((CharSequence)formatter.format(value));
        } else {
            if (!(value instanceof CharSequence) && value != null) {
                if (value instanceof Character) {
                    sb.append(((Character)value).charValue());
                } else {
                    // Any other object goes through toString, so an Integer 42 appends "42".
                    sb.append(value.toString());
                }
            } else {
                // A null value reaches this branch and is appended as the text "null".
                sb.append((CharSequence)value);
            }

        }
    }

    /**
     * Copies the file line by line into the writer. readLine strips each line ending and println
     * adds the writer's own, so line separators in the output follow the writer. A missing file
     * raises FileNotFoundException, which is an IOException, so it is reported inline as well. The
     * writer is neither flushed nor closed; the caller owns it.
     */
    public static void printFileContents(File f, PrintWriter w) {
        try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
            while(true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                w.println(line);
            }
        } catch (IOException ioException) {
            // A read failure is written into the output instead of being thrown.
            w.println("(could not read " + f.getName() + " : " + ioException.getMessage() + ")");
        }
    }

    /** Text of the log share message: the build line. */
    public static String buildMessageText() {
        return "PositionRecorder log\n" + buildInfo();
    }

    public static String buildInfo() {
        // The app name and version are fixed text. Only the device maker, model, release name and
        // SDK level come from the running system. StringBuilders.finish gets the SDK level and the
        // closing parenthesis to complete the line.
        return StringBuilders.finish(new StringBuilder("Build : com.example.positionrecorder 23.0 (23) release - ")
                .append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" - Android ")
                .append(Build.VERSION.RELEASE).append(" (API "), Build.VERSION.SDK_INT, ")");
    }

    // Walks the node chain until a live node at the target depth, appending missing nodes with a CAS.
    public static final Object findOrCreateNode(Node start, long targetDepth, NodeFactory factory) {
        Node current = start;

        walk:
        while(true) {
            // A node is passed over when it is shallower than the target or deleted, so a deleted
            // node at the target depth sends the walk deeper. For example, starting at depth 3
            // with empty links and target 5, nodes 4 and 5 are created and linked in turn, and
            // node 5 is returned.
            if (current.depth < targetDepth || current.isDeleted()) {
                // A volatile read, so a link set by another thread's compare-and-swap is seen
                // here.
                Object nextRef = Unsafe2.unsafe.getObjectVolatile(current, FieldOffsets.offset);
                // A closed link ends the walk, and the closed marker goes back to the caller in
                // place of a node.
                if (nextRef == closedState) {
                    return closedState;
                }

                Node next = (Node)nextRef;
                if (next == null) {
                    // The new node sits one level deeper than the current node and gets the
                    // current node as its predecessor.
                    next = (Node)factory.create(current.depth + 1L, current);

                    while(true) {
                        // The swap succeeds only while the link is still null. If the current node
                        // was deleted during the append, its cleanup runs here so the removal is
                        // not lost.
                        if (Unsafe2.unsafe.compareAndSwapObject(current, FieldOffsets.offset, null, next)) {
                            if (current.isDeleted()) {
                                current.cleanup();
                            }

                            // The walk resumes from the node just linked, and the check at the top
                            // returns it once its depth reaches the target.
                            current = next;
                            continue walk;
                        }

                        // Another thread linked a node first. Leaving this loop makes the outer
                        // loop read that node from the link. A null read means the swap failed
                        // spuriously, so it is retried with the same new node.
                        if (Unsafe2.unsafe.getObjectVolatile(current, FieldOffsets.offset) != null) {
                            break;
                        }
                    }
                } else {
                    current = next;
                }
            } else {
                return current;
            }
        }
    }

    public static Entry matchKey(Entry entry, KeyFilter key) {
        // Returns the entry only when its key equals the given key, and null otherwise.
        return GpxUtils.equalsNullable(entry.getKey(), key) ? entry : null;
    }

    public static final Codec ensureSafe(Codec codec) {
        return codec.getState().isSafe() ? codec : new SafeHolder(codec);
    }

    public static String formatByteSize(long bytes) {
        // Boundaries: 1023 gives "1023 B", 1024 gives "1 KB", 1048575 gives "1023 KB" and 1048576
        // gives "1.0 MB". A negative size always takes this first branch.
        if (bytes < 1024L) {
            return bytes + " B";
        } else if (bytes < 1048576L) {
            // Integer division truncates: 1536 bytes shows as "1 KB".
            return bytes / 1024L + " KB";
        } else {
            // For example, 1572864 bytes gives "1.5 MB". Locale.US keeps the decimal point a dot.
            return String.format(Locale.US, "%.1f MB", bytes / 1048576.0);
        }
    }

    public static File[] listLogFiles(Context context) {
        // The log folder sits under the app's private files directory, and LogFileFilter kind 6
        // decides which of its entries are listed.
        File logDir = new File(context.getFilesDir(), "log");
        File[] files = logDir.listFiles(new LogFileFilter((byte) 6));
        // listFiles returns null when the directory is missing or unreadable, and callers get an
        // empty array.
        if (files == null) {
            return new File[0];
        }

        // Sorted in descending order of the file key.
        Arrays.sort(files, Comparator.comparing(new LogFileKey((byte) 2)).reversed());
        return files;
    }

    public static String extractThreadTrace(ApplicationExitInfo info) {
        StringBuilder sb = new StringBuilder();

        // try-with-resources closes the trace stream on every path, including the early return. A
        // null resource is allowed and is simply not closed.
        try (InputStream traceStream = info.getTraceInputStream()) {
            if (traceStream == null) {
                return "\n  (no stack trace kept)";
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(traceStream));
            // Only the main thread and the app's own threads are kept, up to 45 lines each.
            boolean inAppThread = false;
            int lineCount = 0;

            while(true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }

                // A line starting with a quote is a thread header, and it begins a new thread
                // block.
                if (line.startsWith("\"")) {
                    inAppThread = line.startsWith("\"main\"") || line.startsWith("\"PositionRecorder-");
                    // The line limit is counted per thread, so it resets at each header.
                    lineCount = 0;
                }

                // Each kept thread contributes its header plus only "at" frames and "- " lock
                // lines. Blank lines are skipped and not counted.
                if (inAppThread && !line.trim().isEmpty() && lineCount < 45 && (lineCount == 0 || line.trim().startsWith("at ") || line.trim().startsWith("- "))) {
                    // For example, a "main" header followed by 60 "at" frames keeps the header and
                    // 44 frames, 45 lines in all. Each line is trimmed and put on a new line
                    // indented by two spaces.
                    sb.append("\n  ");
                    sb.append(line.trim());
                    ++lineCount;
                }
            }
        } catch (Exception e) {
            // Any failure while reading, runtime errors included, is appended after what was
            // collected so far, so the caller always gets text.
            sb.append("\n  (stack trace unreadable : ");
            sb.append(e);
            sb.append(")");
        }

        return sb.toString();
    }

    public static ContextChain matchOrEmpty(Entry entry, KeyFilter key) {
        // This is the inverse of matchKey: a matching key yields the empty result, and a
        // non-matching key keeps the entry.
        return GpxUtils.equalsNullable(entry.getKey(), key) ? EmptyResult.INSTANCE : entry;
    }

    public static void writeLastUpdateTime(PackageInfo packageInfo, File dir) {
        // installProfile reads this same file, a single 8-byte long, to decide whether to skip.
        File profileMetaFile = new File(dir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");

        try {
            DataOutputStream stream = new DataOutputStream(new FileOutputStream(profileMetaFile));

            try {
                // writeLong stores the time as 8 big-endian bytes, the form readLong reads back in
                // installProfile.
                stream.writeLong(packageInfo.lastUpdateTime);
            } finally {
                // Closed in finally, so the file handle is released even when the write fails.
                stream.close();
            }
        } catch (IOException ignored) {
            // The marker is only an optimisation; a failed write is not reported.
        }

    }

    public static ContextChain chainWith(Entry entry, ContextChain context) {
        // Chaining onto the empty result yields the entry alone.
        if (context == EmptyResult.INSTANCE) {
            return entry;
        } else {
            return (ContextChain)context.fold(entry, new Mapper((byte) 1));
        }
    }

    public static final Object runUninterruptibly(NodeFactory task) {
        // Clears the calling thread's interrupt flag, so an interrupt raised earlier is not seen
        // by the blocking run.
        Thread.interrupted();
        Task blockingTask = new Task(task, null, (byte) 3);
        return InsetsHelper.runBlocking(EmptyResult.INSTANCE, blockingTask);
    }

    public static void installProfile(Context context, Executor executor, EventSink callback, boolean forceWrite) {
        // The package name, assets and source file name come from the application context, while
        // the package manager and files directory come from the given context.
        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        AssetManager assets = appContext.getAssets();
        // Only the APK's file name is kept, not its directory, and it is handed to
        // ProfileInstaller.
        String sourceFileName = (new File(appContext.getApplicationInfo().sourceDir)).getName();
        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException error) {
            // Event 7 marks this and every later I/O failure. Here the install stops at once with
            // a false result and no log line.
            callback.onEvent(7, error);
            ProfileState.saveResult(context, false);
            return;
        }

        File filesDir = context.getFilesDir();
        boolean shouldSkip;
        // The timestamp check runs only when the write is not forced; a forced call always goes on
        // to install.
        if (!forceWrite) {
            File profileMetaFile = new File(filesDir, "profileinstaller_profileWrittenFor_lastUpdateTime.dat");
            boolean skip = false;
            if (profileMetaFile.exists()) {
                try (DataInputStream stream = new DataInputStream(new FileInputStream(profileMetaFile))) {
                    long savedUpdateTime = stream.readLong();
                    // A match means a profile was already written for this exact install or update
                    // of the package.
                    skip = savedUpdateTime == packageInfo.lastUpdateTime;
                } catch (IOException ignored) {
                    // An unreadable marker counts as no marker, so the profile is installed again.
                    skip = false;
                }

                if (skip) {
                    // Event 2 reports the skip. The log line and the false result follow in the
                    // branch below.
                    callback.onEvent(2, null);
                }
            }

            shouldSkip = skip;
        } else {
            shouldSkip = false;
        }

        boolean anchorProfileInstalled;
        if (shouldSkip) {
            Log.d("ProfileInstaller", "Skipping profile installation for " + context.getPackageName());
            ProfileState.saveResult(context, false);
            return;
        } else {
            Log.d("ProfileInstaller", "Installing profile for " + context.getPackageName());
            byte[] magic = ProfileCodec.PROFILE_MAGIC;
            File curProfile = new File(new File("/data/misc/profiles/cur/0", packageName), "primary.prof");
            ProfileInstaller manager = new ProfileInstaller(assets, executor, callback, sourceFileName, curProfile);
            byte[] profileVersion = manager.profileVersion;
            // Without a profile version for this device nothing can be written; event 3 carries
            // the SDK level.
            if (profileVersion == null) {
                manager.report(3, Build.VERSION.SDK_INT);
                anchorProfileInstalled = false;
            } else {
                if (curProfile.exists()) {
                    if (!curProfile.canWrite()) {
                        manager.report(4, null);
                        anchorProfileInstalled = false;
                        // A profile file that cannot be written ends the install with event 4, and
                        // saveResult receives false.
                        ProfileState.saveResult(context, anchorProfileInstalled && forceWrite);
                        return;
                    }
                } else {
                    try {
                        // createNewFile returns false when the file already exists by now. Both
                        // that and an I/O error end the install the same way as an unwritable
                        // file, with event 4.
                        if (!curProfile.createNewFile()) {
                            manager.report(4, null);
                            anchorProfileInstalled = false;
                            ProfileState.saveResult(context, anchorProfileInstalled && forceWrite);
                            return;
                        }
                    } catch (IOException e) {
                        manager.report(4, null);
                        anchorProfileInstalled = false;
                        ProfileState.saveResult(context, anchorProfileInstalled && forceWrite);
                        return;
                    }
                }

                // The aot checks further down pass only because this flag is set here.
                manager.supportsAot = true;
                FileInputStream is = null;

                try {
                    is = manager.openAsset(assets, "dexopt/baseline.prof");
                } catch (FileNotFoundException error) {
                    // A missing baseline asset is event 6 and any other open error is event 7.
                    // Either way is stays null, the read step is skipped, and manager.profiles
                    // keeps its earlier value.
                    callback.onEvent(6, error);
                } catch (IOException error) {
                    callback.onEvent(7, error);
                }

                if (is != null) {
                    ProfileEntry[] readProfiles;
                    try {
                        try {
                            // The asset must start with the 4-byte magic, followed by a 4-byte
                            // version that decides how the rest is parsed.
                            byte[] fileMagic = FeatureFlags.readBytes(is, 4);
                            if (!Arrays.equals(magic, fileMagic)) {
                                throw new IllegalStateException("Invalid magic");
                            }

                            byte[] version = FeatureFlags.readBytes(is, 4);
                            readProfiles = ProfileCodec.readProfiles(is, version, manager.options);
                        } catch (IOException error) {
                            callback.onEvent(7, error);
                            readProfiles = null;
                        } catch (IllegalStateException error) {
                            callback.onEvent(8, error);
                            readProfiles = null;
                        }
                    } finally {
                        try {
                            // A close failure reports event 7 but keeps any profiles already read.
                            is.close();
                        } catch (IOException error) {
                            callback.onEvent(7, error);
                        }
                    }
                    // This is null after any read or format failure, which skips serialisation
                    // below.
                    manager.profiles = readProfiles;
                }

                ProfileEntry[] baseProfiles = manager.profiles;
                // The metadata file is read only on API 31 and up, and only when the base profile
                // was read.
                if (baseProfiles != null && Build.VERSION.SDK_INT >= 31) {
                    ProfileInstaller metadataManager;

                    // The metadata asset is closed on every path. A null stream from openAsset
                    // counts as no metadata and leaves the base profiles in place.
                    try (FileInputStream metaIs = manager.openAsset(assets, "dexopt/baseline.profm")) {
                        if (metaIs != null) {
                            byte[] metaMagic = FeatureFlags.readBytes(metaIs, 4);
                            if (!Arrays.equals(ProfileCodec.PROFILE_META_MAGIC, metaMagic)) {
                                throw new IllegalStateException("Invalid magic");
                            }

                            byte[] metadataVersion = FeatureFlags.readBytes(metaIs, 4);
                            // The metadata is merged with the base profiles for the device's
                            // profile version, and the merged set replaces manager.profiles.
                            manager.profiles = ProfileCodec.readMetadataProfiles(metaIs, metadataVersion, profileVersion, baseProfiles);
                            metadataManager = manager;
                        } else {
                            metadataManager = null;
                        }
                    } catch (FileNotFoundException error) {
                        callback.onEvent(9, error);
                        metadataManager = null;
                    } catch (IOException error) {
                        callback.onEvent(7, error);
                        metadataManager = null;
                    } catch (IllegalStateException error) {
                        // A bad metadata header discards the base profiles as well. A missing or
                        // unreadable metadata file keeps them.
                        manager.profiles = null;
                        callback.onEvent(8, error);
                        metadataManager = null;
                    }

                    if (metadataManager != null) {
                        manager = metadataManager;
                    }
                }

                EventSink eventCallback = manager.sink;
                ProfileEntry[] profiles = manager.profiles;
                byte[] selectedBaselineVersion = manager.profileVersion;
                if (profiles != null && selectedBaselineVersion != null) {
                    if (!manager.supportsAot) {
                        ErrorReporter.reportError("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
                        return;
                    }

                    // The output is the magic, then the device's profile version, then the body
                    // encoded for that version.
                    try (ByteArrayOutputStream dosBaos = new ByteArrayOutputStream()) {
                        dosBaos.write(magic);
                        dosBaos.write(selectedBaselineVersion);
                        // A false return means the profiles cannot be encoded for this version.
                        // That is event 5, and no bytes are kept to write.
                        if (ProfileCodec.writeProfile(dosBaos, selectedBaselineVersion, profiles)) {
                            manager.deviceProfile = dosBaos.toByteArray();
                        } else {
                            eventCallback.onEvent(5, null);
                            manager.profiles = null;
                        }
                    } catch (IOException error) {
                        eventCallback.onEvent(7, error);
                    } catch (IllegalStateException error) {
                        eventCallback.onEvent(8, error);
                    }
                    // Profiles are cleared whether or not serialisation succeeded; only the
                    // encoded bytes are kept.
                    manager.profiles = null;
                }

                boolean success;
                byte[] deviceProfile = manager.deviceProfile;
                // No encoded bytes means nothing to write, which is the case after any failure
                // above. success stays false and the marker is not written.
                if (deviceProfile == null) {
                    success = false;
                } else {
                    if (!manager.supportsAot) {
                        ErrorReporter.reportError("This device doesn't support aot. Did you call deviceSupportsAotProfile()?");
                        return;
                    }

                    try {
                        try (InputStream profileStream = new ByteArrayInputStream(deviceProfile);
                             FileOutputStream outputStream = new FileOutputStream(manager.profileFile);
                             FileChannel channel = outputStream.getChannel();
                             FileLock lock = channel.tryLock()) {
                            // tryLock returns null while another process holds the lock. That case
                            // is treated as an I/O failure and reported as event 7.
                            if (lock == null || !lock.isValid()) {
                                throw new IOException("Unable to acquire a lock on the underlying file channel.");
                            }

                            // Copies in 512-byte chunks. read returns -1 at the end of the array,
                            // which ends the loop.
                            byte[] data = new byte[512];

                            while(true) {
                                int read = profileStream.read(data);
                                if (read <= 0) {
                                    break;
                                }

                                outputStream.write(data, 0, read);
                            }

                            // Event 1 is reported only once every byte has been written under the
                            // lock.
                            manager.report(1, null);
                        }
                        // Set only after the resources are closed, so an error while closing the
                        // stream or releasing the lock is caught below and counts as failure.
                        success = true;
                    } catch (FileNotFoundException error) {
                        manager.report(6, error);
                        success = false;
                    } catch (IOException error) {
                        manager.report(7, error);
                        success = false;
                    } finally {
                        // Buffers are dropped on every path, success or failure.
                        manager.deviceProfile = null;
                        manager.profiles = null;
                    }
                }

                // The marker is written only after a successful write, so a failed install is
                // retried on the next call.
                if (success) {
                    writeLastUpdateTime(packageInfo, filesDir);
                }

                anchorProfileInstalled = success;
            }
        }

        // saveResult receives true only when the write was forced and succeeded.
        ProfileState.saveResult(context, anchorProfileInstalled && forceWrite);
    }

    public static void dumpSessions(Context context, PrintWriter w) {
        // The header is written first, so the section is marked even when the query fails.
        w.println("=== sessions in database ===");

        try {
            LocationDatabase database = LocationDatabase.getInstance(context);
            SessionQuery sql = new SessionQuery((byte) 4);
            // The rows come back as a List of SessionRecord, as the loop below casts them.
            List sessions = (List) QueryRunner.run(database.locationDao().database, true, false, sql);
            // SimpleDateFormat is not thread-safe, so a new one is made for each call.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (SessionRecord s : (List<SessionRecord>) sessions) {
                // Start and end show in the device's default time zone, which SimpleDateFormat
                // uses when none is set.
                String start = dateFormat.format(new Date(s.startTime));
                // An end time of zero or less means the session is still recording.
                String end = s.endTime > 0L ? dateFormat.format(new Date(s.endTime)) : "ongoing";
                // A negative minimum accuracy means no accuracy data was recorded.
                String accuracy = s.bestAccuracy >= 0.0F ? Math.round(s.bestAccuracy) + "-" + Math.round(s.worstAccuracy) + " m" : "n/a";
                // A null constellation list adds nothing. Otherwise the list appears in
                // parentheses at the end of the line.
                String note = s.constellationsSeen == null ? "" : "(" + s.constellationsSeen + ")";
                // %.0f rounds distance and altitude to whole metres. For example, best accuracy
                // 3.4 and worst 12.6 show as "3-13 m".
                w.println(String.format(Locale.US, "#%d %s | start %s | end %s | %d points | %.0f m | max alt %.0f m | accuracy %s | up to %d sats %s", s.id, s.name, start, end, s.numberOfRecords, s.cumulativeDistance, s.maxAltitude, accuracy, s.maxSatellitesUsed, note));
            }

            // An empty result still prints the header, followed by "(none)".
            if (sessions.isEmpty()) {
                w.println("(none)");
            }

        } catch (Exception e) {
            // Any failure, including opening the database, is reported inline and does not
            // propagate.
            w.println("(could not read the database: " + e.getMessage() + ")");
        }

    }

    public static int findPositionOfValue(int ordinal) {
        int[] values = new int[]{1, 2, 3};

        // Maps ordinal 0, 1 and 2 to 1, 2 and 3. Any other ordinal falls through to 1.
        for (int index = 0; index < 3; index++) {
            int value = values[index];
            int position = value - 1;
            if (value == 0) {
                throw null;
            }

            if (position == ordinal) {
                return value;
            }
        }

        return 1;
    }

}
