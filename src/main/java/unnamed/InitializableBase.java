/*
 * Tracks a one-time initialize step. A second call fails, and checkInitialized fails until the
 * first call has run. Both successful construction and initialization bump shared DispatchHandler
 * counters.
 */
package unnamed;

/**
 * An Object which needs to be initialized in order to function normally.
 */
public abstract class InitializableBase extends ConfiguredIo {

  public boolean initialized;

  public InitializableBase(Config2 config) {
    super(config);
    ++DispatchHandler.createdCount;
  }

  public final void checkInitialized() {
    if (this.initialized) {
      return ;
    }

    AnimationHelper.fail("Not initialized");

  }

  public final void initialize() {
    if (this.initialized) {
      AnimationHelper.fail("Can't initialize twice");
    } else {
      // The hook runs before the flag is set, so checkInitialized still fails inside onInitialize.
      this.onInitialize();
      ++DispatchHandler.initializedCount;
      this.initialized = true;
    }
  }

  public void onInitialize() {
  }
}
