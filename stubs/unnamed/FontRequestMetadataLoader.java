// Declarations only: stands for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader.
package unnamed;

public class FontRequestMetadataLoader {
    public final Object lock = new Object();
    public Object executor;
}
