// Declarations only: stands for emoji2's FontRequestEmojiCompatConfig.
package unnamed;

public class FontRequestEmojiCompatConfig {
    public Object metadataLoader;
}
