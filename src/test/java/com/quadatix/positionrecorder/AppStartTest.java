/*
 * Runs the app start under Robolectric and checks what it leaves behind: the log lines, the
 * installed crash handler, the osmdroid preferences and folders, and the read-back of exits
 * recorded by the system. restart() clears the singletons held in static fields and calls
 * Application.onCreate again, which models a new process on the same data. log() drains the
 * background executor, the main looper, the crash-report worker and the log writer before it reads
 * the log folder, so assertions see every line written so far. Other tests drive the launcher, the
 * lifecycle dispatch, permission answers and back-press handling of the activity base.
 */
package com.quadatix.positionrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.ActivityTracker;
import unnamed.AppInstallation;
import unnamed.BackgroundExecutor;
import unnamed.CrashLogHandler;
import unnamed.CrashReports;
import unnamed.DeviceInfo;
import unnamed.GpsHub;
import unnamed.LifecycleEvent;
import unnamed.Logger2;
import unnamed.MapConfig;
import unnamed.SerialTaskQueue;
import unnamed.ServiceRegistry;
import unnamed.StateChangeObserver;
import unnamed.Wrappers;

/** The app start (Application.onCreate), the launcher activity and the activity base under every screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric has already run this application's onCreate before each test, so the first
     * start's effects are visible without calling it.
     */
    private final PositionRecorderApp app = (PositionRecorderApp) RuntimeEnvironment.getApplication();
    /**
     * Restored in tearDown, so a handler set during one test does not carry over to the next.
     */
    private final Thread.UncaughtExceptionHandler handlerBefore = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() throws InterruptedException {
        // Pending background tasks run to completion before the statics are cleared, so none of
        // them runs against reset singletons.
        BackgroundExecutor.awaitIdle();
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        resetStatics();
    }

    private static void resetStatics() {
        // A new process starts with fresh singletons and a fresh osmdroid configuration.
        ReflectionHelpers.setStaticField(Wrappers.class, "configuration", null);
        ReflectionHelpers.setStaticField(AppInstallation.class, "instance", null);
        ReflectionHelpers.setStaticField(GpsHub.class, "instance", null);
        ReflectionHelpers.setStaticField(ActivityTracker.class, "instance", null);
    }

    /** Waits for the background worker, the crash-report worker and the log writer, then reads the log. */
    private String log() throws Exception {
        // Draining in this order lets work posted by one stage be queued before the next stage is
        // awaited.
        BackgroundExecutor.awaitIdle();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty task submitted to the serial queue completes only after every task queued ahead
        // of it, so waiting on it drains the crash-report work.
        CrashReports reports = ServiceRegistry.getInstance().components.get(CrashReports.class);
        ((SerialTaskQueue) reports.core.workers.commonWorker).submit(() -> { }).get();
        CountDownLatch written = new CountDownLatch(1);
        // The latch opens when the log executor reaches this task, after the writes queued before
        // it.
        Logger2.executor.execute(written::countDown);
        written.await();
        StringBuilder text = new StringBuilder();
        // The log is kept as one file per day, so all of them are joined; only contains checks
        // follow, so the unspecified listing order does not matter.
        File[] files = new File(app.getFilesDir(), "log").listFiles();
        assertNotNull("no log folder", files);
        for (File file : files) text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return text.toString();
    }

    private static void assertHas(String text, String part) {
        assertTrue("missing \"" + part + "\" in:\n" + text, text.contains(part));
    }

    /** A new process on the same data: fresh statics, then Application.onCreate again. */
    private void restart() {
        // Without clearing the statics first, onCreate would reuse the objects from the first
        // start and nothing would be read back from storage.
        resetStatics();
        app.onCreate();
    }

    @Test
    public void firstStartRunsToTheEnd() throws Exception {
        // Everything checked here was written by the start Robolectric ran before the test.
        String log = log();
        assertHas(log, "=== app start === " + DeviceInfo.summary());
        String id = AppInstallation.getInstance(app).getId();
        assertHas(log, "crash reports : user " + id);
        assertHas(log, "analytics : speed_unit = km/h");  // DataStores.init
        assertHas(log, "gps hub : no location permission, not started");
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashLogHandler);
        SharedPreferences osm = app.getSharedPreferences("osmdroid", Context.MODE_PRIVATE);
        MapConfig config = Wrappers.getConfiguration();
        assertEquals(config.basePath.getAbsolutePath(), osm.getString("osmdroid.basePath", null));
        assertEquals(config.cachePath.getAbsolutePath(), osm.getString("osmdroid.cachePath", null));
        assertEquals(app.getPackageName(), osm.getString("osmdroid.userAgentValue", null));
        // The tile count written to osmdroid's preferences must read back as 9.
        assertEquals(9, osm.getInt("osmdroid.cacheMapTileCount", 0));
        assertTrue(config.cachePath.isDirectory());
        assertSame(config, org.osmdroid.config.Configuration.getInstance());
        // The user agent must begin with the package name and the app version.
        assertTrue(config.userAgentValue.startsWith("com.quadatix.positionrecorder/23.0 "));
    }

    @Test
    public void nextStartReadsBackWhatTheFirstWrote() throws Exception {
        // Values from the first start, compared after the restart to show they were read back
        // rather than made anew.
        String id = AppInstallation.getInstance(app).getId();
        File base = Wrappers.getConfiguration().basePath;
        // Written before the restart, so the new MapConfig must load them from osmdroid's
        // preferences.
        app.getSharedPreferences("osmdroid", Context.MODE_PRIVATE).edit()
                .putInt("osmdroid.tileDownloadThreads", 4)
                .putString("osmdroid.additionalHttpRequestProperty.Referer", "here").commit();
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // Exits at or before 1000 count as already reported.
        app.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit().putLong("last_exit_logged", 1000L).commit();
        // Of these, 1500 and 1200 come after the mark of 1000 and are reported, and 900 is not;
        // 1200 is an ANR and the others are crashes.
        for (long time : new long[]{1500L, 1200L, 900L}) {
            // The trace holds two threads; only the "main" block is expected in the log (checked
            // at the asserts for 1200 and for "lib.Other").
            String trace = "\"main\" prio=5\n  at app.Main.run(Main.java:1)\n\n\"Other\" prio=5\n  at lib.Other.run(Other.java:2)\n";
            shadowOf(am).addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                    .setReason(time == 1200L ? ApplicationExitInfo.REASON_ANR : ApplicationExitInfo.REASON_CRASH)
                    .setTraceInputStream(new ByteArrayInputStream(trace.getBytes(StandardCharsets.UTF_8)))
                    .setTimestamp(time).setDescription("exit at " + time).build());
        }
        // A tile folder under cacheDir/osmdroid; the start must remove the whole osmdroid folder,
        // its parent.
        File oldCache = new File(app.getCacheDir(), "osmdroid/tiles");
        assertTrue(oldCache.mkdirs());
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before the restart, so the CrashLogHandler set up by onCreate must pass the
        // crash on to this handler (checked with handedOn).
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));

        restart();
        RuntimeException crash = new RuntimeException("test crash");
        // The crash is fed straight to the installed default handler on this thread, without
        // throwing.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        String log = log();
        assertEquals(id, AppInstallation.getInstance(app).getId());
        MapConfig config = Wrappers.getConfiguration();
        assertEquals(base, config.basePath);
        assertEquals(4, config.tileDownloadThreads);
        assertEquals("here", config.additionalHttpRequestProperties.get("Referer"));
        assertHas(log, " : crash - exit at 1500");  // BackgroundTask kind 11: only exits after the last logged one
        assertHas(log, " E previous run ended ");
        assertHas(log, " : ANR (not responding) - exit at 1200\n  \"main\" prio=5\n  at app.Main.run(Main.java:1)\n");
        assertFalse(log.contains("exit at 900") || log.contains("lib.Other"));
        // The mark moves to the newest reported exit, so the next start reports none of these
        // again.
        assertEquals(1500L, app.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).getLong("last_exit_logged", 0));
        assertFalse(oldCache.getParentFile().exists());  // BackgroundTask kind 15
        assertHas(log, "tile cache : old copy in the cache folder removed");
        assertEquals(List.of(crash), handedOn);
        assertHas(log, "uncaught exception in " + Thread.currentThread().getName() + " : java.lang.RuntimeException: test crash");
    }

    @Test
    public void startPrunesOldLogsAndReplacesAVanishedMapFolder() throws Exception {
        File logDir = new File(app.getFilesDir(), "log");
        // Nine old daily files, 2020-01-01 to 2020-01-09, plus the file for today that the start
        // writes.
        for (int day = 1; day <= 9; day++) {
            assertTrue(new File(logDir, "log-2020-01-0" + day + ".txt").createNewFile());
        }
        // Points the stored map folder at a path that does not exist.
        app.getSharedPreferences("osmdroid", Context.MODE_PRIVATE).edit()
                .putString("osmdroid.basePath", new File(app.getFilesDir(), "gone").getAbsolutePath()).commit();

        restart();
        log();
        // Today's file and the six newest old ones are kept.
        assertEquals(7, logDir.list().length);
        // Of ten files, today's and the six newest old ones (04 to 09) stay, so 01 to 03 are
        // deleted.
        assertFalse(new File(logDir, "log-2020-01-03.txt").exists());
        assertTrue(new File(logDir, "log-2020-01-04.txt").exists());
        // A new folder is created and its path is written back to the preferences in place of the
        // missing one.
        File base = Wrappers.getConfiguration().basePath;
        assertTrue(base.isDirectory());
        assertEquals(base.getAbsolutePath(), app.getSharedPreferences("osmdroid", Context.MODE_PRIVATE).getString("osmdroid.basePath", null));
    }

    @Test
    public void gpsHubRunsWhileAnActivityIsStarted() throws Exception {
        // Without this permission the hub does not start, as the first-start log shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // setup takes the launcher to resumed, which registers exactly one GPS listener.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // Back within the delay: the switch-off is called off.
        launcher.pause().stop();
        // Nine seconds is shorter than the switch-off delay, so the GPS is still on when the
        // launcher comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        launcher.restart();
        // Long past the delay, and the listener is still there, which shows the pending switch-off
        // was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // Stopped again: still on after 9 s and off after 10 s, which places the switch-off 10
        // seconds after the stop.
        launcher.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        assertHas(log(), "gps hub : off, the app has been in the background");
    }

    @Test
    public void launcherForwardsToTheRecordScreen() {
        // Exactly one activity answers the launcher intent, and it must be MainActivity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        // setup runs onCreate, which starts the record screen and finishes the launcher.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        // Compared for equality, so no other flag may be set on the forwarding intent.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void downloadsAreSharedThroughTheFileProvider() {
        // The external downloads folder must map to the "downloads" path of the provider, as the
        // expected URI shows.
        File gpx = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "track.gpx");
        Uri uri = FileProvider.getUriForFile(app, "com.quadatix.positionrecorder.fileprovider", gpx);
        assertEquals("content://com.quadatix.positionrecorder.fileprovider/downloads/track.gpx", uri.toString());
    }

    @Test
    public void lifecycleEventsComeInOrderAndLateObserversCatchUp() {
        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        List<LifecycleEvent> seen = new ArrayList<>();
        StateChangeObserver observer = (owner, event) -> seen.add(event);
        // The observer is added after the screen is already resumed, so it must receive ON_CREATE,
        // ON_START and ON_RESUME at once, in that order.
        screen.get().getLifecycle().addObserver(observer);
        assertEquals(List.of(LifecycleEvent.ON_CREATE, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME), seen);
        seen.clear();
        // One event per transition: stop then start yields ON_STOP, ON_START with no new
        // ON_CREATE.
        screen.pause().stop().start().resume().pause().stop().destroy();
        assertEquals(List.of(LifecycleEvent.ON_PAUSE, LifecycleEvent.ON_STOP, LifecycleEvent.ON_START, LifecycleEvent.ON_RESUME,
                LifecycleEvent.ON_PAUSE, LifecycleEvent.ON_STOP, LifecycleEvent.ON_DESTROY), seen);
    }

    /** The system's answer to a permission request, delivered the way Android delivers it. */
    private static void answer(RecordActivity screen, int requestCode, String[] permissions, int grant) {
        // The extras Activity reads when it hands a permission result to
        // onRequestPermissionsResult.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant});
        // dispatchActivityResult is not public, so it is called through reflection; the
        // "@android:requestPermissions:" who string makes Activity treat the result as a
        // permission answer.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "dispatchActivityResult",
                ClassParameter.from(String.class, "@android:requestPermissions:"), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data),
                ClassParameter.from(String.class, "test"));
    }

    @Test
    public void permissionResultReachesItsCallback() throws Exception {
        // The record screen asks for the location first; once answered, it asks for notifications
        // through its registered contract (kind 2), whose callback logs the answer.
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity screen = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The first request on screen start uses request code 2.
        assertEquals(2, asked.requestCode);
        // Even a refused location request must lead on to the notification request.
        answer(screen, 2, asked.requestedPermissions, PackageManager.PERMISSION_DENIED);
        asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        answer(screen, asked.requestCode, asked.requestedPermissions, PackageManager.PERMISSION_GRANTED);
        assertHas(log(), "notification permission : granted");

        // An answer that comes while the screen is stopped is kept and handed over once it starts again.
        screen.notificationPermissionRequester.launch(Manifest.permission.POST_NOTIFICATIONS);
        // The request is made while the screen is running; the answer comes only after it is
        // stopped.
        asked = shadowOf(screen).getLastRequestedPermission();
        controller.pause().stop();
        answer(screen, asked.requestCode, asked.requestedPermissions, PackageManager.PERMISSION_DENIED);
        // Nothing is logged while the screen is stopped.
        assertFalse(log().contains("notification permission : refused"));
        controller.restart();
        // The kept answer reaches the callback once the screen starts again.
        assertHas(log(), "notification permission : refused");
    }

    /**
     * Activity handles back on the key-up that follows a tracked key-down, so both events are
     * sent.
     */
    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backPressGoesToTheEnabledCallbackElseFinishes() {
        RecordActivity screen = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // The callback stays disabled until full screen is switched on.
        assertFalse(screen.backPressCallback.enabled);
        screen.setFullScreen(true);
        assertTrue(screen.backPressCallback.enabled);
        // The first press goes to the enabled callback, which leaves full screen and keeps the
        // screen open.
        pressBack(screen);
        assertFalse(screen.fullScreen);
        assertFalse(screen.isFinishing());
        // Full screen is off, so the callback is disabled again and the second press finishes the
        // screen.
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }
}
