// Declarations only: stands for an activity host request (TaskRunnable kind 1 library branch).
package unnamed;

public class HostRequest {
}
