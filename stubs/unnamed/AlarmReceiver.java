// Declarations only: stands for the gms measurement alarm/job scheduler component (zzaa-style) built by the measurement runtime.
package unnamed;

public class AlarmReceiver {
    public final Timer timer = new Timer();

    public AlarmReceiver(Config2 runtime) {
    }

    public void init() {
        throw new UnsupportedOperationException();
    }
}
