// Declarations only: a library singleton whose static read (class initialisation) the library
// TaskRunnable2 keeps after recording a failure.
package unnamed;

public final class ErrorState {
    public static final ErrorState INSTANCE = new ErrorState();

    private ErrorState() {
    }
}
