/*
 * Thin BaseWrapper subclass whose constructors only forward to the superclass.
 */
package unnamed;

public class ConfigWrapper extends BaseWrapper {
    public ConfigWrapper() {}
    
    public ConfigWrapper(final WrappedConfig appContext) {
        super(appContext);
    }
}
