/*
 * The constructor passes its arguments to OnlineTileSourceBase and keeps copies of the zoom range
 * and the name. baseZoom starts out equal to maxZoom, and cacheName starts out equal to name.
 * redirect reads the system property on every call, so setting or clearing the property affects
 * the next URL.
 */
package unnamed;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

/**
 * A tile source of the app: an osmdroid online source that also exposes its zoom range, the zoom
 * up to which the source has real detail (baseZoom), and the name its tiles are cached under.
 */
public abstract class TileSource extends OnlineTileSourceBase {
    /**
     * System property naming a tile server that stands in for every tile host, for example
     * "http://127.0.0.1:8080/". Unset, the real hosts are used.
     */
    public static final String SERVER_PROPERTY = "positionrecorder.tile_server";

    public final int minZoom;
    public final int maxZoom;
    public final int baseZoom;
    public final String cacheName;

    protected TileSource(String name, int minZoom, int maxZoom, int tileSize, String extension,
            String[] baseUrls) {
        super(name, minZoom, maxZoom, tileSize, extension, baseUrls);
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.baseZoom = maxZoom;
        this.cacheName = name;
    }

    /**
     * The URL to fetch: unchanged, or, when {@link #SERVER_PROPERTY} is set, the same host and path
     * under that server ("https://host/p" becomes "&lt;server&gt;host/p").
     */
    public static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // The URL is returned unchanged when no server is set, when the URL is null, or when it
        // already starts with the server. That makes a second redirect change nothing.
        if (server == null || server.isEmpty() || url == null || url.startsWith(server)) {
            return url;
        }
        int scheme = url.indexOf("://");
        return server + (scheme < 0 ? url : url.substring(scheme + 3));
    }
}
