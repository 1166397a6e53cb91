// Stand-in for osmdroid's DefaultConfigurationProvider with the public field names the app uses.
// It is osmdroid's configuration provider (Wrappers.getConfiguration() installs it through
// Configuration.setConfigurationProvider), so the real MapView and tile providers see the paths,
// user agent, thread counts and cache limits the app sets here.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.tileprovider.util.StorageUtils;

import java.io.File;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MapConfig implements IConfigurationProvider {
    public HashMap<String, String> additionalHttpRequestProperties = new HashMap<>();
    /** Package name and version code; osmdroid's normalized user agent. */
    public String appVersionTag;
    public File basePath;
    public File cachePath;
    public String userAgentValue = "osmdroid";
    public String userAgentHttpHeader = "User-Agent";
    public boolean debugMode;
    public boolean debugDownloading;
    public boolean debugMapView;
    public boolean debugTileProvider;
    public boolean hardwareAcceleration = true;
    public boolean followRedirects = true;
    public long gpsWaitTime = 20000L;
    public short cacheMapTileCount = 9;
    public short tileDownloadThreads = 2;
    public short tileFileSystemThreads = 8;
    public short tileDownloadMaxQueueSize = 40;
    public short tileFileSystemMaxQueueSize = 40;
    public long tileCacheMaxBytes = 629145600L;
    public long tileCacheTrimBytes = 524288000L;
    public SimpleDateFormat httpHeaderDateTimeFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    public Proxy httpProxy;
    public long expirationExtendedDuration;
    public Long expirationOverride;
    public int zoomSpeedDefault = 1000;
    public int animationSpeedShort = 500;
    public boolean mapViewRecycler = true;
    public short cacheTileOvershoot;
    public long tileGCFrequencyInMillis = 300000L;
    public int tileGCBulkSize = 20;
    public long tileGCBulkPauseInMillis = 500L;
    public boolean enforceTileSystemBounds;

    /**
     * The osmdroid folder. When none is set, it is chosen once: "osmdroid" on the best writable
     * storage, else in the app's external files folder, else in its internal files folder.
     */
    public File getBasePath(Context context) {
        if (basePath == null && context != null) {
            File dir = null;
            try {
                StorageUtils.StorageInfo storage = StorageUtils.getBestWritableStorage(context);
                if (storage != null) {
                    dir = new File(storage.path, "osmdroid");
                }
            } catch (RuntimeException ignored) {
                // No storage list on this device; the app folders below are used.
            }
            if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
                File external = context.getExternalFilesDir(null);
                dir = external != null ? new File(external, "osmdroid") : null;
                if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
                    dir = new File(context.getFilesDir(), "osmdroid");
                    dir.mkdirs();
                }
            }
            basePath = dir;
        }
        return basePath;
    }

    /** The tile cache folder, "tiles" in the osmdroid folder unless set. */
    public File getCachePath(Context context) {
        if (cachePath == null) {
            File base = getBasePath(context);
            if (base != null) {
                cachePath = new File(base, "tiles");
                cachePath.mkdirs();
            }
        }
        return cachePath;
    }

    // ── IConfigurationProvider, over the fields above ──

    @Override public long getGpsWaitTime() { return gpsWaitTime; }
    @Override public void setGpsWaitTime(long value) { gpsWaitTime = value; }
    @Override public boolean isDebugMode() { return debugMode; }
    @Override public void setDebugMode(boolean value) { debugMode = value; }
    @Override public boolean isDebugMapView() { return debugMapView; }
    @Override public void setDebugMapView(boolean value) { debugMapView = value; }
    @Override public boolean isDebugTileProviders() { return debugTileProvider; }
    @Override public void setDebugTileProviders(boolean value) { debugTileProvider = value; }
    @Override public boolean isDebugMapTileDownloader() { return debugDownloading; }
    @Override public void setDebugMapTileDownloader(boolean value) { debugDownloading = value; }
    @Override public boolean isMapViewHardwareAccelerated() { return hardwareAcceleration; }
    @Override public void setMapViewHardwareAccelerated(boolean value) { hardwareAcceleration = value; }
    @Override public String getUserAgentValue() { return userAgentValue; }
    @Override public void setUserAgentValue(String value) { userAgentValue = value; }
    @Override public Map<String, String> getAdditionalHttpRequestProperties() { return additionalHttpRequestProperties; }
    @Override public short getCacheMapTileCount() { return cacheMapTileCount; }
    @Override public void setCacheMapTileCount(short value) { cacheMapTileCount = value; }
    @Override public short getTileDownloadThreads() { return tileDownloadThreads; }
    @Override public void setTileDownloadThreads(short value) { tileDownloadThreads = value; }
    @Override public short getTileFileSystemThreads() { return tileFileSystemThreads; }
    @Override public void setTileFileSystemThreads(short value) { tileFileSystemThreads = value; }
    @Override public short getTileDownloadMaxQueueSize() { return tileDownloadMaxQueueSize; }
    @Override public void setTileDownloadMaxQueueSize(short value) { tileDownloadMaxQueueSize = value; }
    @Override public short getTileFileSystemMaxQueueSize() { return tileFileSystemMaxQueueSize; }
    @Override public void setTileFileSystemMaxQueueSize(short value) { tileFileSystemMaxQueueSize = value; }
    @Override public long getTileFileSystemCacheMaxBytes() { return tileCacheMaxBytes; }
    @Override public void setTileFileSystemCacheMaxBytes(long value) { tileCacheMaxBytes = value; }
    @Override public long getTileFileSystemCacheTrimBytes() { return tileCacheTrimBytes; }
    @Override public void setTileFileSystemCacheTrimBytes(long value) { tileCacheTrimBytes = value; }
    @Override public SimpleDateFormat getHttpHeaderDateTimeFormat() { return httpHeaderDateTimeFormat; }
    @Override public void setHttpHeaderDateTimeFormat(SimpleDateFormat value) { httpHeaderDateTimeFormat = value; }
    @Override public Proxy getHttpProxy() { return httpProxy; }
    @Override public void setHttpProxy(Proxy value) { httpProxy = value; }
    @Override public File getOsmdroidBasePath() { return basePath; }
    @Override public File getOsmdroidBasePath(Context context) { return getBasePath(context); }
    @Override public void setOsmdroidBasePath(File value) { basePath = value; }
    @Override public File getOsmdroidTileCache() { return cachePath; }
    @Override public File getOsmdroidTileCache(Context context) { return getCachePath(context); }
    @Override public void setOsmdroidTileCache(File value) { cachePath = value; }
    @Override public String getUserAgentHttpHeader() { return userAgentHttpHeader; }
    @Override public void setUserAgentHttpHeader(String value) { userAgentHttpHeader = value; }
    @Override public long getExpirationExtendedDuration() { return expirationExtendedDuration; }
    @Override public void setExpirationExtendedDuration(long value) { expirationExtendedDuration = Math.max(0L, value); }
    @Override public void setExpirationOverrideDuration(Long value) { expirationOverride = value; }
    @Override public Long getExpirationOverrideDuration() { return expirationOverride; }
    @Override public void setAnimationSpeedDefault(int value) { zoomSpeedDefault = value; }
    @Override public int getAnimationSpeedDefault() { return zoomSpeedDefault; }
    @Override public void setAnimationSpeedShort(int value) { animationSpeedShort = value; }
    @Override public int getAnimationSpeedShort() { return animationSpeedShort; }
    @Override public boolean isMapViewRecyclerFriendly() { return mapViewRecycler; }
    @Override public void setMapViewRecyclerFriendly(boolean value) { mapViewRecycler = value; }
    @Override public void setCacheMapTileOvershoot(short value) { cacheTileOvershoot = value; }
    @Override public short getCacheMapTileOvershoot() { return cacheTileOvershoot; }
    @Override public long getTileGCFrequencyInMillis() { return tileGCFrequencyInMillis; }
    @Override public void setTileGCFrequencyInMillis(long value) { tileGCFrequencyInMillis = value; }
    @Override public int getTileGCBulkSize() { return tileGCBulkSize; }
    @Override public void setTileGCBulkSize(int value) { tileGCBulkSize = value; }
    @Override public long getTileGCBulkPauseInMillis() { return tileGCBulkPauseInMillis; }
    @Override public void setTileGCBulkPauseInMillis(long value) { tileGCBulkPauseInMillis = value; }
    @Override public void setMapTileDownloaderFollowRedirects(boolean value) { followRedirects = value; }
    @Override public boolean isMapTileDownloaderFollowRedirects() { return followRedirects; }
    @Override public String getNormalizedUserAgent() { return appVersionTag; }
    @Override public boolean isEnforceTileSystemBounds() { return enforceTileSystemBounds; }
    @Override public void setEnforceTileSystemBounds(boolean value) { enforceTileSystemBounds = value; }

    /** The app loads its saved configuration itself (PositionRecorderApp.onCreate). */
    @Override
    public void load(Context context, SharedPreferences prefs) {
        // osmdroid's own provider reads its paths, debug flags, user agent, thread counts and
        // cache limits from these preferences; this one always throws
        // UnsupportedOperationException, so nothing may call load on it.
        throw new UnsupportedOperationException("the configuration is loaded by the application");
    }

    /** The app saves its configuration itself (PositionRecorderApp.onCreate). */
    @Override
    public void save(Context context, SharedPreferences prefs) {
        // osmdroid's own provider writes its fields to these preferences; this one always throws
        // and leaves the preferences untouched.
        throw new UnsupportedOperationException("the configuration is saved by the application");
    }
}
