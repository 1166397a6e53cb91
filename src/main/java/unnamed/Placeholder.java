package unnamed;

/**
 * Adds nothing to BaseTask; all behavior is inherited.
 */
public final class Placeholder extends BaseTask {
}
