// Declarations only: stands for a firebase/gms request state.
package unnamed;

public class RequestState {
    public Token token;
    public Bridge bridge;

    public static final class Bridge {
        public Object target;
    }
}
