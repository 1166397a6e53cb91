// Declarations only: stands for a phenotype settings repository built by ComponentFactory kind 4.
package unnamed;

public final class SettingsRepository {
    public final SettingsLoader loader;

    public SettingsRepository(SettingsLoader loader) {
        this.loader = loader;
    }
}
