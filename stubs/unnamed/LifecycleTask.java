// Declarations only: stands for a gms measurement lifecycle task.
package unnamed;

public class LifecycleTask {
    public Holder holder;
    public long uptime;
    public long timestamp;

    public static final class Holder {
        public Object owner;
    }
}
