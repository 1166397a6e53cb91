/*
 * ThreadFactory whose naming scheme depends on the constructor used. The no-argument form numbers
 * threads "arch_disk_io_N" from an AtomicInteger. The AtomicLong form wraps the task in
 * RunnableWrapper and numbers threads with the shared counter. The ThreadPoolConfig form delegates
 * to the default factory and gives every thread the name "ScionFrontendApi".
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory2 implements ThreadFactory {
    public final byte kind;
    /**
     * Its type depends on kind (AtomicInteger, AtomicLong or ThreadFactory), and newThread casts
     * it according to kind, so the two must be set together as the constructors do.
     */
    public final Object counter;

    public NamedThreadFactory2() {
        this.kind = 0;
        this.counter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        byte kind = this.kind;
        Object counter = this.counter;
        switch (kind) {
            case 0: {
                Thread diskThread = new Thread(runnable);
                diskThread.setName("arch_disk_io_" + ((AtomicInteger) counter).getAndIncrement());
                return diskThread;
            }
            case 1: {
                Thread continuationThread = Executors.defaultThreadFactory().newThread(new RunnableWrapper(runnable, (byte) 0));
                continuationThread.setName("awaitEvenIfOnMainThread task continuation executor"
                        + ((AtomicLong) counter).getAndIncrement());
                return continuationThread;
            }
            default: {
                Thread anotherThread = ((ThreadFactory) counter).newThread(runnable);
                anotherThread.setName("ScionFrontendApi");
                return anotherThread;
            }
        }
    }

    public NamedThreadFactory2(ThreadPoolConfig config) {
        this.kind = 2;
        this.counter = Executors.defaultThreadFactory();
    }

    public NamedThreadFactory2(AtomicLong atomic) {
        this.kind = 1;
        this.counter = atomic;
    }
}
