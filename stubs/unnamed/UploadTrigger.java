// Declarations only: stands for the gms measurement upload trigger.
package unnamed;

public class UploadTrigger {
    public UploadComponent uploader;

    public UploadTrigger(Config2 runtime) {
    }
}
