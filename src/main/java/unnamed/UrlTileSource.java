/*
 * Builds a tile URL by reading zoom, column and row from osmdroid's packed tile index and placing
 * them after a base URL in the order the pattern byte selects. The result is passed through
 * redirect before it is returned.
 */
package unnamed;

import org.osmdroid.util.MapTileIndex;

/**
 * A tile source whose URL is one of its base URLs followed by the tile's zoom, column and row in
 * the order its pattern gives: 5 and 2 "z/x/y" + extension, 1 "z/y/x" + extension, 0 the WMTS
 * query "z&amp;TILEROW=y&amp;TILECOL=x".
 */
public class UrlTileSource extends TileSource {
    public final byte pattern;

    public UrlTileSource(String name, int minZoom, int maxZoom, int tileSize, String extension,
            String[] baseUrls, int unused, byte pattern) {
        super(name, minZoom, maxZoom, tileSize, extension, baseUrls);
        this.pattern = pattern;
    }

    @Override
    public String getTileURLString(long index) {
        int z = MapTileIndex.getZoom(index);
        int x = MapTileIndex.getX(index);
        int y = MapTileIndex.getY(index);
        String url;
        switch (pattern) {
            case 0:
                // No file extension is added here; z=12, x=2100, y=1400 gives base +
                // "12&TILEROW=1400&TILECOL=2100".
                url = getBaseUrl() + z + "&TILEROW=" + y + "&TILECOL=" + x;
                break;
            case 1:
                // Row before column: z=12, x=2100, y=1400 gives base + "12/1400/2100" + extension.
                url = getBaseUrl() + z + "/" + y + "/" + x + mImageFilenameEnding;
                break;
            // Every byte other than 0 and 1, including 2 and 5, takes the "z/x/y" layout.
            default:
                url = getBaseUrl() + z + "/" + x + "/" + y + mImageFilenameEnding;
                break;
        }
        return redirect(url);
    }
}
