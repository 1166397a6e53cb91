// Declarations only: stands for the crashlytics settings interface base.
package unnamed;

public interface CommandBase {
}
