// Declarations only: stands for the androidx.activity runnable a host posts for a HostRequest
// (TaskRunnable kind 1). No app path creates a HostRequest.
package unnamed;

public final class HostDispatchTask implements Runnable {
    public final HostRequest request;
    public final ActivityHost host;

    public HostDispatchTask(HostRequest request, ActivityHost host) {
        this.request = request;
        this.host = host;
    }

    @Override
    public void run() {
    }
}
