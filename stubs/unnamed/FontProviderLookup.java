// Declarations only: stands for emoji2's DefaultEmojiCompatConfig lookup.
package unnamed;

import android.content.Context;

public class FontProviderLookup {
    public static FontRequestEmojiCompatConfig find(Context context) {
        throw new UnsupportedOperationException();
    }
}
