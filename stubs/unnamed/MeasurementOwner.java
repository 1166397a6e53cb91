// Declarations only: stands for the gms measurement service owner.
package unnamed;

public class MeasurementOwner {
    public Object service;
    public Sender sender;
    public boolean inBackground;

    public void checkThread() {
        throw new UnsupportedOperationException();
    }
}
