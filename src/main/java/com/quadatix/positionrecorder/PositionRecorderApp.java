/*
 * Starts the app's process-wide services when the process is created: the logger, a wrapped
 * handler for uncaught exceptions, crash reporting, the data stores, the shared map configuration,
 * GPS and activity tracking. The logger gets its context and start task before any log line is
 * written here. Everything after the crash-reporting lookup runs only when that component is
 * registered; otherwise only an error report is made, and the map, GPS and tracking setup are
 * skipped. The map configuration is one shared object: it is either rebuilt and written to the
 * "osmdroid" preferences or restored from them, and then its tile cache limit is capped by the
 * free disk space.
 */
package com.quadatix.positionrecorder;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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
 * The Application subclass, so onCreate runs once per process before any activity or service of
 * the app is created.
 */
public class PositionRecorderApp extends Application {
    /**
     * The fallback for the remembered session id, so the start log shows 0 when no session is
     * stored.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate() {
        // The framework's own setup runs first, before any of the app's services use the
        // application context.
        super.onCreate();

        // Give the logger the application context and start its background work.
        Logger2.context = getApplicationContext();
        Logger2.executor.execute(new LoggerStartTask((byte) 1));
        // Wrap the default handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(Thread.getDefaultUncaughtExceptionHandler()));
        // Initialise Crashlytics
        ServiceRegistry registry = ServiceRegistry.getInstance();
        // The registry is checked before a component is read from it.
        registry.checkActive();
        CrashReports firebaseCrashlytics = registry.components.get(CrashReports.class);
        // A missing component sends control to the error report at the end of the method, so
        // nothing below is initialised.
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
            SharedPreferences osmdroidPrefs = getSharedPreferences("osmdroid", MODE_PRIVATE);
            // This is a reference to the configuration's own header map, not a copy, so clearing
            // and refilling it below changes the live configuration.
            HashMap<String, String> additionalHeaders = configuration.additionalHttpRequestProperties;
            // Package name/version code of the app
            String packageName = getPackageName();
            try {
                // Appends the version code to the package name; for package "a.b" with version
                // code 7 the tag becomes "a.b/7". If the package lookup fails, the tag stays as
                // the bare package name.
                packageName += "/" + getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
            } catch (PackageManager.NameNotFoundException ignore) { }
            configuration.appVersionTag = packageName;
            String savedBasePath = osmdroidPrefs.getString("osmdroid.basePath", null);
            // A stored path that no longer exists on disk is treated like no stored path, and the
            // defaults are written again.
            if (savedBasePath == null || !new File(savedBasePath).exists()) {
                // If the saved prefs are not really there anymore, ignore them
                File pathBase = configuration.getBasePath(this);
                File pathCache = configuration.getCachePath(this);
                // If the configuration's base path is absent or fails the usability check, both
                // paths move to a folder in the app's internal files directory, and the tiles
                // subfolder is created there.
                if (!pathBase.exists() || !ResourceCloser.isUsable(pathBase)) {
                    pathBase = new File(getFilesDir(), "osmdroid");  // NB: internal storage
                    pathCache = new File(pathBase, "tiles");
                    pathCache.mkdirs();
                }
                SharedPreferences.Editor pathsEditor = osmdroidPrefs.edit();
                pathsEditor.putString("osmdroid.basePath", pathBase.getAbsolutePath());
                pathsEditor.putString("osmdroid.cachePath", pathCache.getAbsolutePath());
                pathsEditor.apply();
                configuration.basePath = pathBase;
                configuration.cachePath = pathCache;

                configuration.userAgentValue = getPackageName();
                SharedPreferences.Editor editBackSaneSettings = osmdroidPrefs.edit();
                // The paths are read back through the configuration's getters after the fields
                // above are set, rather than from the local variables.
                editBackSaneSettings.putString("osmdroid.basePath", configuration.getBasePath(null).getAbsolutePath());
                editBackSaneSettings.putString("osmdroid.cachePath", configuration.getCachePath(null).getAbsolutePath());
                editBackSaneSettings.putBoolean("osmdroid.DebugMode", configuration.debugMode);
                editBackSaneSettings.putBoolean("osmdroid.DebugDownloading", configuration.debugDownloading);
                editBackSaneSettings.putBoolean("osmdroid.DebugMapView", configuration.debugMapView);
                editBackSaneSettings.putBoolean("osmdroid.DebugTileProvider", configuration.debugTileProvider);
                editBackSaneSettings.putBoolean("osmdroid.HardwareAcceleration", configuration.hardwareAcceleration);
                editBackSaneSettings.putBoolean("osmdroid.TileDownloaderFollowRedirects", configuration.followRedirects);
                editBackSaneSettings.putString("osmdroid.userAgentValue", configuration.userAgentValue);
                // Because these removals come before the puts in the same editor, a header still
                // in the map keeps its key after apply, while a header no longer in the map loses
                // its stored key.
                for (String key : osmdroidPrefs.getAll().keySet()) {
                    if (key.startsWith("osmdroid.additionalHttpRequestProperty.")) editBackSaneSettings.remove(key);
                }   // in preparation of saving the additional request properties below
                for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                    editBackSaneSettings.putString("osmdroid.additionalHttpRequestProperty." + header.getKey(), header.getValue());
                }
                editBackSaneSettings.putLong("osmdroid.gpsWaitTime", configuration.gpsWaitTime);
                editBackSaneSettings.putInt("osmdroid.cacheMapTileCount", 9);
                editBackSaneSettings.putInt("osmdroid.tileDownloadThreads", configuration.tileDownloadThreads);
                editBackSaneSettings.putInt("osmdroid.tileFileSystemThreads", configuration.tileFileSystemThreads);
                editBackSaneSettings.putInt("osmdroid.tileDownloadMaxQueueSize", configuration.tileDownloadMaxQueueSize);
                editBackSaneSettings.putInt("osmdroid.tileFileSystemMaxQueueSize", configuration.tileFileSystemMaxQueueSize);
                editBackSaneSettings.putLong("osmdroid.ExpirationExtendedDuration", configuration.expirationExtendedDuration);
                Long expirationOverride = configuration.expirationOverride;
                if (expirationOverride != null) {
                    editBackSaneSettings.putLong("osmdroid.ExpirationOverride", expirationOverride);
                }
                editBackSaneSettings.putInt("osmdroid.ZoomSpeedDefault", configuration.zoomSpeedDefault);
                editBackSaneSettings.putInt("osmdroid.animationSpeedShort", configuration.animationSpeedShort);
                editBackSaneSettings.putBoolean("osmdroid.mapViewRecycler", configuration.mapViewRecycler);
                editBackSaneSettings.putInt("osmdroid.cacheTileOvershoot", configuration.cacheTileOvershoot);
                editBackSaneSettings.putBoolean("osmdroid.enforceTileSystemBounds", configuration.enforceTileSystemBounds);
                // apply writes to disk asynchronously, but the new values are visible at once to
                // later reads of these preferences.
                editBackSaneSettings.apply();
            } else {
                // Restore the saved values
                configuration.basePath = new File(osmdroidPrefs.getString("osmdroid.basePath", configuration.getBasePath(this).getAbsolutePath()));
                configuration.cachePath = new File(osmdroidPrefs.getString("osmdroid.cachePath", configuration.getCachePath(this).getAbsolutePath()));
                configuration.debugMode = osmdroidPrefs.getBoolean("osmdroid.DebugMode", configuration.debugMode);
                configuration.debugDownloading = osmdroidPrefs.getBoolean("osmdroid.DebugDownloading", configuration.debugDownloading);
                configuration.debugMapView = osmdroidPrefs.getBoolean("osmdroid.DebugMapView", configuration.debugMapView);
                configuration.debugTileProvider = osmdroidPrefs.getBoolean("osmdroid.DebugTileProvider", configuration.debugTileProvider);
                configuration.hardwareAcceleration = osmdroidPrefs.getBoolean("osmdroid.HardwareAcceleration", configuration.hardwareAcceleration);
                configuration.userAgentValue = osmdroidPrefs.getString("osmdroid.userAgentValue", getPackageName());
                // The map is emptied before refilling, so only headers stored in the preferences
                // remain in the configuration.
                additionalHeaders.clear();
                for (String key : osmdroidPrefs.getAll().keySet()) {
                    if (key == null) continue;
                    if (key.startsWith("osmdroid.additionalHttpRequestProperty.")) {
                        // The prefix "osmdroid.additionalHttpRequestProperty." is 39 characters
                        // long, so a key such as "osmdroid.additionalHttpRequestProperty.Referer"
                        // yields the header name "Referer".
                        additionalHeaders.put(key.substring(39), osmdroidPrefs.getString(key, null));
                    }
                }
                configuration.gpsWaitTime = osmdroidPrefs.getLong("osmdroid.gpsWaitTime", configuration.gpsWaitTime);
                // Stored ints are narrowed to short, so a value outside the short range wraps;
                // 40000 would become -25536.
                configuration.tileDownloadThreads = (short) osmdroidPrefs.getInt("osmdroid.tileDownloadThreads", configuration.tileDownloadThreads);
                configuration.tileFileSystemThreads = (short) osmdroidPrefs.getInt("osmdroid.tileFileSystemThreads", configuration.tileFileSystemThreads);
                configuration.tileDownloadMaxQueueSize = (short) osmdroidPrefs.getInt("osmdroid.tileDownloadMaxQueueSize", configuration.tileDownloadMaxQueueSize);
                configuration.tileFileSystemMaxQueueSize = (short) osmdroidPrefs.getInt("osmdroid.tileFileSystemMaxQueueSize", configuration.tileFileSystemMaxQueueSize);
                long expirationExtended = osmdroidPrefs.getLong("osmdroid.ExpirationExtendedDuration", configuration.expirationExtendedDuration);
                if (expirationExtended < 0) {
                    expirationExtended = 0;  // a negative duration counts as none
                }
                configuration.expirationExtendedDuration = expirationExtended;
                configuration.mapViewRecycler = osmdroidPrefs.getBoolean("osmdroid.mapViewRecycler", configuration.mapViewRecycler);
                configuration.zoomSpeedDefault = osmdroidPrefs.getInt("osmdroid.ZoomSpeedDefault", configuration.zoomSpeedDefault);
                configuration.animationSpeedShort = osmdroidPrefs.getInt("osmdroid.animationSpeedShort", configuration.animationSpeedShort);
                configuration.cacheTileOvershoot = (short) osmdroidPrefs.getInt("osmdroid.cacheTileOvershoot", configuration.cacheTileOvershoot);
                configuration.followRedirects = osmdroidPrefs.getBoolean("osmdroid.TileDownloaderFollowRedirects", configuration.followRedirects);
                // Unlike the other reads, this one falls back to false instead of the
                // configuration's current value.
                configuration.enforceTileSystemBounds = osmdroidPrefs.getBoolean("osmdroid.enforceTileSystemBounds", false);
                // The key is read only when it exists, so the configuration's own override stays
                // unchanged when nothing is stored.
                if (osmdroidPrefs.contains("osmdroid.ExpirationOverride")) {
                    long expirationOverride = osmdroidPrefs.getLong("osmdroid.ExpirationOverride", -1L);
                    configuration.expirationOverride = expirationOverride;
                    // A stored -1 clears the override.
                    if (expirationOverride == -1L) configuration.expirationOverride = null;  // -1 means no override
                }
            }

            File sqliteTileCache = new File(configuration.getCachePath(null).getAbsolutePath() + File.separator + "cache.db");
            // A missing tile database counts as zero bytes.
            long cacheSqliteSize = sqliteTileCache.exists() ? sqliteTileCache.length() : 0;
            long freeCacheDirectorySize = configuration.getCachePath(null).getFreeSpace();

            // Limit the cache size to the free space plus the existing tile database
            if (configuration.tileCacheMaxBytes > freeCacheDirectorySize + cacheSqliteSize) {
                configuration.tileCacheMaxBytes = (long) ((freeCacheDirectorySize + cacheSqliteSize) * 0.95);
                configuration.tileCacheTrimBytes = (long) ((freeCacheDirectorySize + cacheSqliteSize) * 0.9);
            }

            // This runs after both preference branches, so it is the value the running
            // configuration holds whichever branch ran; the preferences keep the value written or
            // read above.
            Wrappers.getConfiguration().userAgentValue = "com.quadatix.positionrecorder/23.0 (+https://recorder.example/apps/positionrecorder/)";

            // GPS starts only after the map configuration is complete.
            GpsHub.start(this);

            // This folder is under the app's cache directory and is separate from the tile cache
            // path chosen above, which may be in the files directory.
            File cacheDir = new File(getCacheDir(), "osmdroid");
            // Clean up the osmdroid folder in the cache directory in another thread.
            if (cacheDir.exists()) {
                BackgroundExecutor.execute(new BackgroundTask(cacheDir, (byte) 15));  // clean up background task
            }

            ActivityTracker activityTracker = ActivityTracker.getInstance(this);
            // Every activity lifecycle event from now on goes to these callbacks, which hold the
            // tracker instance obtained above.
            registerActivityLifecycleCallbacks(new ActivityCallbacks(activityTracker, (byte) 0));
        } else {
            // Reached only when the registry has no crash reporting component; no other setup
            // after the registry lookup has been done.
            ErrorReporter.report("FirebaseCrashlytics component is not present.");
        }
    }
}
