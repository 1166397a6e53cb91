/*
 * Stores the owner through CacheAction along with a kind byte, and run does nothing for any kind,
 * so posting an instance has no effect.
 */
package unnamed;

/**
 * Kind 8: the map settings screen, handed to its colour palette as the owner of the colour choice.
 * Kind 13 is queued by an emoji library branch of BackgroundTask; the app never runs either.
 */
public final class SettingsState extends CacheAction implements Runnable {
    public final byte kind;

    public SettingsState(Object owner, byte kind) {
        super(owner);
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
