/*
 * Declares two boolean flags, created once in the static initializer from the shared
 * MeasurementFlagSource factory, with second arguments true and false.
 */
package unnamed;

public final class MeasurementFlags {
    public static final BooleanFlag fixAppUpdateLogging;
    public static final BooleanFlag fixServiceRequestOrdering;

    static {
        SideSheetHolder flagFactory = MeasurementFlagSource.factory;
        fixAppUpdateLogging = flagFactory.createFlag("measurement.set_default_event_parameters.fix_app_update_logging", true);
        fixServiceRequestOrdering = flagFactory.createFlag("measurement.set_default_event_parameters.fix_service_request_ordering", false);
    }
}
