// Declarations only: stands for a kotlinx-coroutines job released by CoroutineInvoker's library branch; the app never uses it.
package unnamed;

public interface Job {
    void release();
}
