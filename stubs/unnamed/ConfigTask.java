// Declarations only: stands for the gms measurement config runnable.
package unnamed;

public class ConfigTask {
    public ConfigTask(Config2 runtime) {
    }
}
