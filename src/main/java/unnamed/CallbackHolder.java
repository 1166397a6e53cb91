/*
 * Holds a target object and a kind tag for callbacks. It also has a mutable impl slot and empty
 * page callbacks for subclasses to override.
 */
package unnamed;

/**
 * Holds one object for a callback. Kind 27: the recording screen, for the instrument tiles'
 * click handlers; kind 22: the location service, for its GPS watchdog. Library roles, declared
 * for the library fragments that name them: kind 21 codec holder, the page-change callback base
 * (onPageSelected, onPageScrolled) and the text view helper holder (impl).
 */
public class CallbackHolder {
    public final Object target;
    public final byte kind;
    public Object impl;

    public CallbackHolder(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public CallbackHolder(Object target) {
        // Without a kind, the holder gets kind 0.
        this(target, (byte) 0);
    }

    public void onPageSelected(int page) {
    }

    public void onPageScrolled(int page) {
    }
}
