// Declarations only: stands for kotlinx.coroutines' CoroutineScope receiver of a suspend lambda.
package unnamed;

public interface ScopeHandle {
}
