// Declarations only: stands for the gms measurement AppMetadata parcelable (zzo) in the IMeasurementService AIDL.
package unnamed;

public class AppMetadata {
}
