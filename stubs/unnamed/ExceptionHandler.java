// Declarations only: stands for kotlinx.coroutines CoroutineExceptionHandler service.
package unnamed;

public interface ExceptionHandler {
    void handleException(Throwable error);
}
