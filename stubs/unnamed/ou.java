// Declarations only: stands for emoji2's FontRequestEmojiCompatConfig (obfuscated name).
package unnamed;

public class ou {
    public Object b;
}
