// Declarations only: stands for a kotlinx-coroutines block task (AppSupportUtils's
// runUninterruptibly, which nothing calls).
package unnamed;

public final class Task {
    public final Object block;
    public final Object context;
    public final byte kind;

    public Task(Object block, Object context, byte kind) {
        this.block = block;
        this.context = context;
        this.kind = kind;
    }
}
