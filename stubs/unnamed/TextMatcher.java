// Declarations only: stands for a measurement script engine helper.
package unnamed;

public class TextMatcher {
    public TextMatcher(byte kind) {
    }
}
