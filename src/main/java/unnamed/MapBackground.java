/*
 * Lists the selectable map backgrounds, each with a label, an attribution and an optional region,
 * and builds each one's tile source. A saved choice is stored as the lowercased constant name.
 * loadSaved and fromCode parse it back and also accept a few codes that match no constant.
 * listAvailable filters regional entries by a preference switch. getBaseZoom and getZoomMargin
 * read the zoom from a newly built tile source.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Selectable map background (tile layer) source. Each constant describes a
 * baselayer, optionally scoped to a region. Region-scoped constants are only
 * listed when the regional switch is on or when they are the current choice;
 * {@link #fromCode} tolerates them being hidden.
 */
public enum MapBackground {

    /**
     * Constants are listed in declaration order by listAvailable, and getCode derives the saved
     * code from the constant name, so renaming a constant makes an earlier saved choice stop
     * matching in fromCode.
     */
    NONE("Empty background", null, null),
    OSM("OpenStreetMap", "© OpenStreetMap contributors", null),
    OPENTOPO("OpenTopoMap (relief)", "© OpenStreetMap contributors, SRTM — © OpenTopoMap (CC-BY-SA)", null),
    CYCLOSM("CyclOSM", "© OpenStreetMap contributors — CyclOSM", null),
    SATELLITE("Satellite", "Imagery © Esri, Maxar, Earthstar Geographics", null),
    OCEAN("Ocean (low detail)", "Esri, Garmin, GEBCO, NOAA NGDC, and other contributors", null),

    // ---- Region-scoped ----
    IGN_COAST("Coastal chart", "© IGN — Géoplateforme", "France"),
    FAA_VFR("VFR sectional chart", "Charts © Federal Aviation Administration", "USA");


    public final String label;
    public final String attribution;
    /**
     * A non-null region hides the entry from listAvailable unless the regional switch is on or it
     * is the current choice.
     */
    public final String region; // null = global

    MapBackground(String label, String attribution, String region) {
        this.label = label;
        this.attribution = attribution;
        this.region = region;
    }

    /**
     * The code is the constant name in lower case. For example, IGN_COAST gives "ign_coast", which
     * is what the preferences store and loadSaved reads back.
     */
    public String getCode() {
        // Locale.US keeps the lowercasing independent of the device locale, so the codes stay
        // stable for constants containing I.
        return name().toLowerCase(Locale.US);
    }

    public boolean hasBackground() {
        return (this != NONE);  // Only NONE doesn't have any background.
    }

    /**
     * Builds the {@link TileSource} for this source, or {@code null}
     * for {@link #NONE}.
     */
    public TileSource createTileSource() {
        switch (this) {
            case NONE:
                return null;

            // Each source passes a name, two integers, a 256 tile size, a suffix and base URLs,
            // then 0 and a byte. As the IGN_COAST case shows, the second integer is the maxRes
            // value.
            case OSM:
                return new UrlTileSource("OpenStreetMap",
                        0, 19, 256, ".png",
                        new String[]{"https://tile.openstreetmap.org/"},
                        0, (byte) 5);

            case OPENTOPO:
                return new UrlTileSource("OpenTopoMap",
                        0, 17, 256, ".png",
                        new String[]{
                                "https://a.tile.opentopomap.org/",
                                "https://b.tile.opentopomap.org/",
                                "https://c.tile.opentopomap.org/"
                        }, 0, (byte) 5);

            case CYCLOSM:
                return new UrlTileSource("CyclOSM",
                        0, 20, 256, ".png",
                        new String[]{
                                "https://a.tile-cyclosm.openstreetmap.fr/cyclosm/",
                                "https://b.tile-cyclosm.openstreetmap.fr/cyclosm/",
                                "https://c.tile-cyclosm.openstreetmap.fr/cyclosm/"
                        }, 0, (byte) 5);

            case SATELLITE:
                // An empty suffix is passed here, where the OpenStreetMap-style sources pass
                // ".png".
                return new UrlTileSource("EsriWorldImagery",
                        0, 19, 256, "",
                        new String[]{"https://server.arcgisonline.com/ArcGIS/rest/services/"
                                + "World_Imagery/MapServer/tile/"},
                        0, (byte) 1);

            case OCEAN:
                return new UrlTileSource("EsriWorldOcean",
                        0, 10, 256, "",
                        new String[]{"https://server.arcgisonline.com/ArcGIS/rest/services/"
                                + "Ocean/World_Ocean_Base/MapServer/tile/"},
                        0, (byte) 1);

            case IGN_COAST:
                // maxRes feeds both the argument and the tile matrix set name, keeping them in
                // step; 16 gives "TILEMATRIXSET=PM_6_16".
                int maxRes = 16;
                // Unlike the other sources, this one passes 6 rather than 0 as its first integer.
                return new UrlTileSource("IGN-carte-littorale",
                        6, maxRes, 256, ".png",
                        new String[]{"https://data.geopf.fr/wmts?SERVICE=WMTS&REQUEST=GetTile"
                                + "&VERSION=1.0.0&STYLE=normal&FORMAT=image/png"
                                + "&TILEMATRIXSET=PM_6_" + maxRes + "&LAYER=GEOGRAPHICALGRIDSYSTEMS.COASTALMAPS"
                                + "&TILEMATRIX="},
                        0, (byte) 0);

            case FAA_VFR:
                return new UrlTileSource("FAA-VFR-sectional",
                        0, 12, 256, "",
                        new String[]{"https://tiles.arcgis.com/tiles/ssFJjBXIUyZDrSYZ/arcgis/rest/services/"
                                + "VFR_Sectional/MapServer/tile/"},
                        0, (byte) 1);
        }
        // Reached only if a constant is added without its own case.
        return null;
    }

    public String getDisplayName() {
        if (region == null) {
            // A global entry shows its label alone.
            return label;
        } else {
            // For example "Coastal chart (France)".
            return label + " (" + region + ")";
        }
    }

    @Override
    public String toString() {
        // Returns the saved code, not the label; use getDisplayName for text shown to users.
        return getCode();
    }


    /**
    * Parses the previously saved map source, defaulting to
    * {@link #NONE}.
    */
    public static MapBackground loadSaved(Context ctx) {
        // With nothing saved, the default code parses back to NONE.
        String code = ctx.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE)
                .getString("map_background", NONE.getCode());
        return fromCode(code, NONE);
    }

    /** Parses a stored/typed code, tolerating hidden (regional) entries. */
    public static MapBackground fromCode(String code, MapBackground fallback) {
        // A null code skips all matching and returns the fallback.
        if (code != null) {
            for (MapBackground s : values()) {
                // Matching ignores case, so "OSM" and "osm" both select OSM.
                if (s.getCode().equalsIgnoreCase(code)) {
                    // Hidden regional entries still match here, so a saved regional choice
                    // survives with the switch off.
                    return s; // matches whatever the region switch
                }
            }
            // These codes match no constant; "black" maps to NONE, and "google" and "humanitarian"
            // map to OSM.
            if ("black".equalsIgnoreCase(code)) return NONE;
            if ("google".equalsIgnoreCase(code)
                    || "humanitarian".equalsIgnoreCase(code)) return OSM;
        }
        // Returned for a null or unrecognised code; it may itself be null.
        return fallback;
    }

    /**
     * Returns MapSource values in declaration order; maintained keeps the current choice listed
     * even when regional entries are hidden, and may be null.
     */
    public static ArrayList<MapBackground> listAvailable(Context ctx, MapBackground maintained) {
        // The regional switch defaults to off, so regional entries stay hidden until it is turned
        // on.
        boolean regional = ctx.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE)
                .getBoolean("regional_shown", false);
        // Builds a new list on each call, so the caller may change it.
        ArrayList<MapBackground> list = new ArrayList<>();
        for (MapBackground s : values()) {
            // For example, with the switch off and FAA_VFR maintained, the list is the six global
            // entries followed by FAA_VFR.
            if (s.region == null || regional || s == maintained) {
                list.add(s);
            }
        }
        return list;
    }

    public double getBaseZoom() {
        // Builds a new tile source on every call.
        TileSource s = createTileSource();
        // NONE builds no source, so its base zoom is 0.
        if (s == null) {
            return 0;
        }
        return s.baseZoom;
    }


    /**
    * Base zoom plus a margin, which is larger for the low-detail ocean layer.
    */
    public double getZoomMargin() {
        // For example, with a base zoom of 3 OCEAN gives 7 and every other source gives 4; NONE
        // gives 1.
        double zoom = getBaseZoom();

        if (this == OCEAN) {
            zoom += 4;
        } else {
            zoom += 1;
        }


        return zoom;
    }



}
