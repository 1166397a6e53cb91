// Declarations only: stands for emoji2 FontRequestEmojiCompatConfig's FontRequestMetadataLoader.
package unnamed;

import android.content.Context;

public class EmojiLoader {
    public final Object lock = new Object();
    public Context context;
    public Callback callback;

    /**
     * Throws here, unlike emoji2's loader, which fetches the font.
     */
    public FontFetchResult fetchFont() {
        throw new UnsupportedOperationException();
    }

    public void cleanUp() {
        throw new UnsupportedOperationException();
    }

    public interface Callback {
        void onFontFetched(EmojiCompatRepo repo);

        void onException(Throwable error);
    }
}
