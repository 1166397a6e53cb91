// Declarations only: stands for gms measurement phenotype flag constants (zzbh-style).
package unnamed;

public final class RetryConstants {
    public static ConfigFlag SCHEDULE_FLAG;
    public static ConfigFlag BATCH_LATENCY_MS;
    public static ConfigFlag BATCH_DELAY_FLAG;
    public static ConfigFlag MAX_TRIGGER_AGE;
    public static ConfigFlag TRIGGERS_FLAG;
}
