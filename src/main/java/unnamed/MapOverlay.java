/*
 * Lists the optional tile layers with their preference key, label, tile source, maximum zoom and
 * credit line. A selection comes either from preferences (loadEnabled) or from a comma-separated
 * key string (parseEnabled), and keysToString writes that string back. createOverlays turns a
 * selection into osmdroid TilesOverlay objects. For the radar it reads the static radar fields and
 * starts a background task when radarUrl is missing or stale, skipping the radar until the URL is
 * set. describeKeys and appendAttributions build display text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.views.overlay.TilesOverlay;

// Optional transparent tile layers drawn over the base map.
public enum MapOverlay {

    SEA_MARKS("sea_marks",
        "Sea marks (buoys, lights, harbours)",
        "From OpenSeaMap. Not a substitute for a nautical chart.",
        "https://tiles.openseamap.org/seamark/", ".png", 18,
        "Sea marks © OpenSeaMap"),
    RAILWAYS("poi_railways",
        "Railways",
        "Lines, speeds and stations, from OpenRailwayMap.",
        "https://a.tiles.openrailwaymap.org/standard/", ".png", 19,
        "Railways © OpenRailwayMap"),
    HIKING("poi_hiking",
        "Hiking routes",
        "Marked trails, from Waymarked Trails.",
        "https://tile.waymarkedtrails.org/hiking/", ".png", 18,
        "Hiking © Waymarked Trails"),
    CYCLING("poi_cycling",
        "Cycling routes",
        "Cycle routes, from Waymarked Trails.",
        "https://tile.waymarkedtrails.org/cycling/", ".png", 18,
        "Cycling © Waymarked Trails"),
    SKI("poi_ski",
        "Ski pistes",
        "Pistes and lifts, from OpenSnowMap.",
        "https://tiles.opensnowmap.org/pistes/", ".png", 18,
        "Pistes © OpenSnowMap"),
    // Tile URL and name are fetched at run time, see createOverlays.
    RADAR("poi_radar",
        "Weather radar",
        "Rain as measured a few minutes ago, from RainViewer.",
        null, null, 10,
        "Radar © RainViewer"),
    // Served from its own fixed tile host, see createOverlays.
    AVIATION("poi_aviation",
        "Aviation (airports, airspaces, navaids)",
        "From openAIP : worldwide, for flying. Not for navigation.",
        null, null, 15,
        "Aviation data © openAIP (CC BY-NC 4.0)");

    public final String prefKey;
    public final String title;
    public final String description;
    public final String urlTemplate;
    public final String fileExtension;
    /**
     * Stored as a byte; every value given above, from 10 to 19, fits.
     */
    public final byte maxZoom;
    public final String attribution;

    MapOverlay(String prefKey, String title, String description, String urlTemplate,
            String fileExtension, int maxZoom, String attribution) {
        this.prefKey = prefKey;
        this.title = title;
        this.description = description;
        this.urlTemplate = urlTemplate;
        this.fileExtension = fileExtension;
        this.maxZoom = (byte) maxZoom;
        this.attribution = attribution;
    }

    // The overlays switched on in the preferences.
    public static ArrayList loadEnabled(Context context) {
        // The result follows declaration order, and a key missing from PositionRecorderPrefs
        // counts as off.
        ArrayList out = new ArrayList();
        for (MapOverlay o : values()) {
            if (context.getSharedPreferences("PositionRecorderPrefs",
                    Context.MODE_PRIVATE).getBoolean(o.prefKey, false)) {
                out.add(o);
            }
        }
        return out;
    }

    // The overlays named in a comma-separated key list, or the enabled ones when the
    // list is null.
    public static ArrayList parseEnabled(Context context, String enabled) {
        if (enabled == null) {
            return loadEnabled(context);
        }
        ArrayList out = new ArrayList();
        // Output follows the list's order, unknown keys are dropped and a repeated key adds its
        // overlay twice. Because each piece is trimmed, "poi_ski, sea_marks" gives [SKI,
        // SEA_MARKS].
        for (String key : enabled.split(",")) {
            for (MapOverlay o : values()) {
                if (o.prefKey.equals(key.trim())) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    // One tile overlay per selected overlay. The radar is left out until its tile URL
    // is known; a refresh is started when the URL is missing or ten minutes old.
    public static ArrayList createOverlays(Context context, ArrayList selected,
            Runnable onLoaded) {
        ArrayList overlays = new ArrayList();
        for (Object item : selected) {
            MapOverlay o = (MapOverlay) item;
            UrlTileSource source;
            switch (o) {
                case AVIATION:
                    source = new UrlTileSource("openAIP", 0, o.maxZoom, 256, ".png",
                        new String[] {"https://openaip.tiles.example/t/"}, 0, (byte) 2);
                    break;
                case RADAR:
                    // Stale means older than 600,000 ms. The check runs outside the lock;
                    // radarRequested, tested and set under the class lock, stops callers from
                    // queuing another task while it stays true.
                    if (radarUrl == null
                            || System.currentTimeMillis() - radarFetchTime > 10 * 60 * 1000) {
                        synchronized (MapOverlay.class) {
                            if (!radarRequested) {
                                radarRequested = true;
                                BackgroundExecutor.executor.execute(
                                    new BackgroundTask(onLoaded, (byte) 10));
                            }
                        }
                    }
                    // Read once into a local so the null test and the source use the same value
                    // even if another thread replaces radarUrl.
                    String url = radarUrl;
                    // Radar tiles use a fixed zoom range of 0 to 10 and the "/2/1_1.png" suffix
                    // after the fetched URL; radarName names the source.
                    source = url == null ? null
                        : new UrlTileSource(radarName, 0, 10, 256, "/2/1_1.png",
                            new String[] {url}, 0, (byte) 5);
                    break;
                default:
                    // Each source is named "POI-" plus the key, for example "POI-poi_ski" for SKI,
                    // and has the overlay's URL base as its only address.
                    source = new UrlTileSource("POI-" + o.prefKey, 0, o.maxZoom, 256,
                        o.fileExtension, new String[] {o.urlTemplate}, 0, (byte) 5);
                    break;
            }
            if (source == null) {
                continue;
            }
            // Both the tile provider and the overlay get the application context rather than the
            // caller's context.
            Context appContext = context.getApplicationContext();
            TilesOverlay overlay = new TilesOverlay(new MapTileProviderBasic(appContext, source), appContext, true, true);
            // Transparent loading tiles, so the map below shows while tiles load.
            overlay.setLoadingBackgroundColor(Color.TRANSPARENT);
            overlay.setLoadingLineColor(Color.TRANSPARENT);
            overlays.add(overlay);
        }
        return overlays;
    }

      public static volatile String radarUrl;
    public static volatile long radarFetchTime;
    public static volatile String radarName;
    /**
     * Not volatile; createOverlays reads and sets it only inside synchronized (MapOverlay.class).
     */
    public static boolean radarRequested;

      // Comma-separated preference keys, as read back by parseEnabled.
    public static String keysToString(List overlays) {
        StringBuilder out = new StringBuilder();
        for (MapOverlay o : (List<MapOverlay>) overlays) {
            // Puts no separator before the first key and no spaces between keys, so [SKI, HIKING]
            // gives "poi_ski,poi_hiking" and an empty list gives an empty string.
            out.append(out.length() == 0 ? "" : ",").append(o.prefKey);
        }
        return out.toString();
    }

    // The overlays' keys for display, or "none".
    public static String describeKeys(ArrayList keys) {
        StringBuilder out = new StringBuilder();
        for (Object k : keys) {
            out.append(out.length() == 0 ? "" : ", ").append(((MapOverlay) k).prefKey);
        }
        // Uses ", " between keys, so this text isn't in the format keysToString writes.
        return out.length() == 0 ? "none" : out.toString();
    }

    // The base map's attribution followed by each active overlay's.
    public static String appendAttributions(MapBackground background, ArrayList active) {
        StringBuilder out = new StringBuilder(background.attribution == null
            ? "" : background.attribution);
        for (Object item : active) {
            MapOverlay overlay = (MapOverlay) item;
            // With a null base attribution the text starts empty, so the first overlay gets no
            // leading dash: RAILWAYS and SKI alone give "Railways © OpenRailwayMap — Pistes ©
            // OpenSnowMap".
            out.append(out.length() == 0 ? "" : " — ").append(overlay.attribution);
        }
        return out.toString();
    }
}
