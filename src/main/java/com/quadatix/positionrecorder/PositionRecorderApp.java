package com.quadatix.positionrecorder;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityCallbacks;
import unnamed.ActivityTracker;
import unnamed.AppInstallation;
import unnamed.BackgroundExecutor;
import unnamed.BackgroundTask;
import unnamed.CrashLogHandler;
import unnamed.CrashReportCore;
import unnamed.CrashReportTask;
import unnamed.CrashReports;
import unnamed.DataStores;
import unnamed.DeviceInfo;
import unnamed.ServiceLauncher;
import unnamed.ErrorReporter;
import unnamed.GpsHub;
import unnamed.Logger2;
import unnamed.LoggerStartTask;
import unnamed.MapConfig;
import unnamed.ResourceCloser;
import unnamed.SerialTaskQueue;
import unnamed.ServiceRegistry;
import unnamed.Wrappers;

/**
 * Application entry point. onCreate sets up logging, crash reporting, data stores, the osmdroid
 * map configuration, the GPS hub and activity tracking, in that order.
 */
public class PositionRecorderApp extends Application {
    /**
     * Fallback for "ongoing_session_id" when no session is stored.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Give the logger the application context and start its background work.
        Logger2.context = getApplicationContext();
        // The context is assigned before the start task is queued, so the task can already see it.
        Logger2.executor.execute(new LoggerStartTask((byte) 1));
        // Wrap the default handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(Thread.getDefaultUncaughtExceptionHandler()));
        // Initialise Crashlytics
        ServiceRegistry firestoreInstance = ServiceRegistry.getInstance();
        // Checked before any component is looked up in the registry.
        firestoreInstance.checkActive();
        CrashReports firebaseCrashlytics = firestoreInstance.components.get(CrashReports.class);
        // Everything else in startup depends on this component. Without it, only an error is
        // reported, and data stores, map config and GPS are never set up.
        if (firebaseCrashlytics != null) {
            String installationId = AppInstallation.getInstance(this).getId();
            CrashReportCore reportCore = firebaseCrashlytics.core;
            ((SerialTaskQueue) reportCore.workers.commonWorker).submit(new CrashReportTask(reportCore, installationId, (byte) 5));
            Logger2.d("=== app start === ".concat(DeviceInfo.summary()));
            BackgroundExecutor.execute(new BackgroundTask(this, (byte) 11));
            // Initialise the app's data stores
            DataStores.init(this);

            // Log the remembered recording session and whether the service is running.
            Logger2.d("recording at start : remembered session "
                    + getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getInt("ongoing_session_id", DEFAULT_VALUE)
                    + ", service " + (ServiceLauncher.isServiceRunning(this) ? "running" : "not running"));

            // Initialise the osmdroid configuration from its shared preferences,
            // or save the defaults there if the saved base path is missing.
            // The old cache is cleaned in another thread.
            MapConfig configuration = Wrappers.getConfiguration();
            SharedPreferences triageTrack = getSharedPreferences("osmdroid", MODE_PRIVATE);
            // This is the configuration's own map, not a copy. The clear() and put() calls below
            // change the configuration directly.
            HashMap<String, String> prevExp = configuration.additionalHttpRequestProperties;
            // Package name/version code of the app
            String packageName = getPackageName();
            // If the package is not found, the tag stays the bare package name, with no
            // "/versionCode".
            try {
                packageName += "/" + getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
            } catch (PackageManager.NameNotFoundException ignore) { }
            configuration.appVersionTag = packageName;
            String osmPref = triageTrack.getString("osmdroid.basePath", null);
            // A stored path that no longer exists on disk counts as no stored settings, and the
            // defaults are written back.
            if (osmPref == null || !new File(osmPref).exists()) {
                // If the saved prefs are not really there anymore, ignore them
                File pathBase = configuration.getBasePath(this);
                File pathCache = configuration.getCachePath(this);
                // Falls back to internal storage, e.g. <filesDir>/osmdroid with tiles in
                // <filesDir>/osmdroid/tiles. mkdirs also creates the base folder.
                if (!pathBase.exists() || !ResourceCloser.isUsable(pathBase)) {
                    pathBase = new File(getFilesDir(), "osmdroid");  // NB: internal storage
                    pathCache = new File(pathBase, "tiles");
                    pathCache.mkdirs();
                }
                SharedPreferences.Editor restore = triageTrack.edit();
                restore.putString("osmdroid.basePath", pathBase.getAbsolutePath());
                restore.putString("osmdroid.cachePath", pathCache.getAbsolutePath());
                restore.apply();
                configuration.basePath = pathBase;
                configuration.cachePath = pathCache;

                configuration.userAgentValue = getPackageName();
                SharedPreferences.Editor editBackSaneSettings = triageTrack.edit();
                editBackSaneSettings.putString("osmdroid.basePath", configuration.getBasePath(null).getAbsolutePath());
                editBackSaneSettings.putString("osmdroid.cachePath", configuration.getCachePath(null).getAbsolutePath());
                editBackSaneSettings.putBoolean("osmdroid.DebugMode", configuration.debugMode);
                editBackSaneSettings.putBoolean("osmdroid.DebugDownloading", configuration.debugDownloading);
                editBackSaneSettings.putBoolean("osmdroid.DebugMapView", configuration.debugMapView);
                editBackSaneSettings.putBoolean("osmdroid.DebugTileProvider", configuration.debugTileProvider);
                editBackSaneSettings.putBoolean("osmdroid.HardwareAcceleration", configuration.hardwareAcceleration);
                editBackSaneSettings.putBoolean("osmdroid.TileDownloaderFollowRedirects", configuration.followRedirects);
                editBackSaneSettings.putString("osmdroid.userAgentValue", configuration.userAgentValue);
                // Drops stored headers that are no longer in the configuration's map before the
                // current ones are written.
                Set<String> keys = triageTrack.getAll().keySet();
                for (String key : keys) {
                    if (key.startsWith("osmdroid.additionalHttpRequestProperty.")) editBackSaneSettings.remove(key);
                }   // in preparation of saving the additional request properties below
                Set<Map.Entry<String, String>> additionalHeadersEntrySet = prevExp.entrySet();
                for (Map.Entry<String, String> header : additionalHeadersEntrySet) {
                    editBackSaneSettings.putString("osmdroid.additionalHttpRequestProperty." + header.getKey(), header.getValue());
                }
                editBackSaneSettings.putLong("osmdroid.gpsWaitTime", configuration.gpsWaitTime);
                // Always stored as 9, not taken from the configuration.
                editBackSaneSettings.putInt("osmdroid.cacheMapTileCount", 9);
                editBackSaneSettings.putInt("osmdroid.tileDownloadThreads", configuration.tileDownloadThreads);
                editBackSaneSettings.putInt("osmdroid.tileFileSystemThreads", configuration.tileFileSystemThreads);
                editBackSaneSettings.putInt("osmdroid.tileDownloadMaxQueueSize", configuration.tileDownloadMaxQueueSize);
                editBackSaneSettings.putInt("osmdroid.tileFileSystemMaxQueueSize", configuration.tileFileSystemMaxQueueSize);
                editBackSaneSettings.putLong("osmdroid.ExpirationExtendedDuration", configuration.expirationExtendedDuration);
                Long expirationOverride2 = configuration.expirationOverride;
                // With no override, the key is left out. The restore branch then keeps the
                // configuration's own value.
                if (expirationOverride2 != null) {
                    editBackSaneSettings.putLong("osmdroid.ExpirationOverride", expirationOverride2);
                }
                editBackSaneSettings.putInt("osmdroid.ZoomSpeedDefault", configuration.zoomSpeedDefault);
                editBackSaneSettings.putInt("osmdroid.animationSpeedShort", configuration.animationSpeedShort);
                editBackSaneSettings.putBoolean("osmdroid.mapViewRecycler", configuration.mapViewRecycler);
                editBackSaneSettings.putInt("osmdroid.cacheTileOvershoot", configuration.cacheTileOvershoot);
                editBackSaneSettings.putBoolean("osmdroid.enforceTileSystemBounds", configuration.enforceTileSystemBounds);
                editBackSaneSettings.apply();
            } else {
                // Restore the saved values
                configuration.basePath = new File(triageTrack.getString("osmdroid.basePath", configuration.getBasePath(this).getAbsolutePath()));
                configuration.cachePath = new File(triageTrack.getString("osmdroid.cachePath", configuration.getCachePath(this).getAbsolutePath()));
                configuration.debugMode = triageTrack.getBoolean("osmdroid.DebugMode", configuration.debugMode);
                configuration.debugDownloading = triageTrack.getBoolean("osmdroid.DebugDownloading", configuration.debugDownloading);
                configuration.debugMapView = triageTrack.getBoolean("osmdroid.DebugMapView", configuration.debugMapView);
                configuration.debugTileProvider = triageTrack.getBoolean("osmdroid.DebugTileProvider", configuration.debugTileProvider);
                configuration.hardwareAcceleration = triageTrack.getBoolean("osmdroid.HardwareAcceleration", configuration.hardwareAcceleration);
                configuration.userAgentValue = triageTrack.getString("osmdroid.userAgentValue", getPackageName());
                prevExp.clear();
                Set<String> keys = triageTrack.getAll().keySet();
                for (String key : keys) {
                    if (key == null) continue;
                    if (key.startsWith("osmdroid.additionalHttpRequestProperty.")) {
                        // 39 is the length of "osmdroid.additionalHttpRequestProperty.", so
                        // "osmdroid.additionalHttpRequestProperty.Referer" becomes the header name
                        // "Referer".
                        prevExp.put(key.substring(39), triageTrack.getString(key, null));
                    }
                }
                configuration.gpsWaitTime = triageTrack.getLong("osmdroid.gpsWaitTime", configuration.gpsWaitTime);
                // Narrowed to short, so stored values above 32767 wrap: 40000 becomes -25536.
                configuration.tileDownloadThreads = (short) triageTrack.getInt("osmdroid.tileDownloadThreads", configuration.tileDownloadThreads);
                configuration.tileFileSystemThreads = (short) triageTrack.getInt("osmdroid.tileFileSystemThreads", configuration.tileFileSystemThreads);
                configuration.tileDownloadMaxQueueSize = (short) triageTrack.getInt("osmdroid.tileDownloadMaxQueueSize", configuration.tileDownloadMaxQueueSize);
                configuration.tileFileSystemMaxQueueSize = (short) triageTrack.getInt("osmdroid.tileFileSystemMaxQueueSize", configuration.tileFileSystemMaxQueueSize);
                long expirationExtended = triageTrack.getLong("osmdroid.ExpirationExtendedDuration", configuration.expirationExtendedDuration);
                if (expirationExtended < 0) {
                    expirationExtended = 0;  // a negative duration counts as none
                }
                configuration.expirationExtendedDuration = expirationExtended;
                configuration.mapViewRecycler = triageTrack.getBoolean("osmdroid.mapViewRecycler", configuration.mapViewRecycler);
                configuration.zoomSpeedDefault = triageTrack.getInt("osmdroid.ZoomSpeedDefault", configuration.zoomSpeedDefault);
                configuration.animationSpeedShort = triageTrack.getInt("osmdroid.animationSpeedShort", configuration.animationSpeedShort);
                configuration.cacheTileOvershoot = (short) triageTrack.getInt("osmdroid.cacheTileOvershoot", configuration.cacheTileOvershoot);
                configuration.followRedirects = triageTrack.getBoolean("osmdroid.TileDownloaderFollowRedirects", configuration.followRedirects);
                // Defaults to false, not to the configuration's current value like the other keys.
                configuration.enforceTileSystemBounds = triageTrack.getBoolean("osmdroid.enforceTileSystemBounds", false);
                if (triageTrack.contains("osmdroid.ExpirationOverride")) {
                    long exportOverride = triageTrack.getLong("osmdroid.ExpirationOverride", -1L);
                    configuration.expirationOverride = exportOverride;
                    if (exportOverride == -1L) configuration.expirationOverride = null;  // -1 means no override
                }
            }

            // The tile database file inside the cache folder. Its size counts as reclaimable space
            // below.
            File sqliteTileCache = new File(configuration.getCachePath(null).getAbsolutePath() + File.separator + "cache.db");
            long cacheSqliteSize = sqliteTileCache.exists() ? sqliteTileCache.length() : 0;
            long freeCacheDirectorySize = configuration.getCachePath(null).getFreeSpace();

            // Limit the cache size to the free space plus the existing tile database
            if (configuration.tileCacheMaxBytes > freeCacheDirectorySize + cacheSqliteSize) {
                configuration.tileCacheMaxBytes = (long) ((double) (freeCacheDirectorySize + cacheSqliteSize) * 0.95);
                configuration.tileCacheTrimBytes = (long) ((double) (freeCacheDirectorySize + cacheSqliteSize) * 0.9);
            }

            // Set after the preferences were written, so the stored user agent keeps the earlier
            // value.
            Wrappers.getConfiguration().userAgentValue = "com.quadatix.positionrecorder/23.0 (+https://recorder.example/apps/positionrecorder/)";

            // Started only after the map configuration is in place.
            GpsHub.start(this);

            File cacheDir = new File(getCacheDir(), "osmdroid");
            // Clean up the osmdroid folder in the cache directory in another thread.
            if (cacheDir.exists()) {
                // The cleanup is queued only when the old folder exists.
                BackgroundExecutor.execute(new BackgroundTask(cacheDir, (byte) 15));  // clean up background task
            }

            ActivityTracker activityTracker = ActivityTracker.getInstance(this);
            registerActivityLifecycleCallbacks(new ActivityCallbacks(activityTracker, (byte) 0));
        } else {
            // Startup stops here: none of the setup above runs.
            ErrorReporter.report("FirebaseCrashlytics component is not present.");
        }
    }
}
