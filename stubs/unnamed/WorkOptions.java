// Declarations only: stands for datatransport work options.
package unnamed;

public class WorkOptions {
}
