// Declarations only: stands for a firebase/gms request holder (state token).
package unnamed;

public class RequestHolder {
    public RequestState state;
}
