/*
 * Turns font-fetch results into updates of a shared FontHolder, then into FontCallback calls; a
 * fetched typeface is first recreated in the holder's style, and both outcomes mark the holder
 * loaded before the callback runs.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontCallbackAdapter extends InsetsHelper {
    public final FontHolder fontHolder;
    public final FontCallback callback;

    public FontCallbackAdapter(FontHolder fontHolder, FontCallback callback) {
        this.fontHolder = fontHolder;
        this.callback = callback;
    }

    @Override
    public final void onFetchFailed(int reason) {
        // A failed fetch also counts as loaded, so the holder is finished either way.
        fontHolder.loaded = true;
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFetched(Typeface typeface) {
        Typeface stylizedTypeface = Typeface.create(typeface, fontHolder.style);
        fontHolder.typeface = stylizedTypeface;
        fontHolder.loaded = true;
        callback.onFontRetrieved(stylizedTypeface, false);
    }
}
