// Declarations only: stands for the gms measurement EventParcel (zzbf).
package unnamed;

public class EventParcel {
}
