// Declarations only: stands for a firebase/kotlinx completion handle (complete()).
package unnamed;

public interface CompletionHandle {
    void complete();
}
