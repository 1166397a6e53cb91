// Declarations only: stands for emoji2's MetadataRepo.
package unnamed;

import android.graphics.Typeface;

public class EmojiCompatRepo {
    public Object queue;

    public EmojiCompatRepo(Typeface typeface, Object metadata) {
    }
}
