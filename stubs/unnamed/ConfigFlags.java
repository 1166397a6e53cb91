// Declarations only: stands for gms measurement phenotype flag constants.
package unnamed;

public final class ConfigFlags {
    public static ConfigFlag ELAPSED_REALTIME_SESSIONS;
    public static ConfigFlag DEFERRED_URI_TIMEOUT;
}
