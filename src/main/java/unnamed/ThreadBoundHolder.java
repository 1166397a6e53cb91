/*
 * Gives each thread its own event loop, created on the first current() call and reused from the
 * ThreadLocal after that.
 */
package unnamed;

public abstract class ThreadBoundHolder {
    public static final ThreadLocal threadLocal = new ThreadLocal();

    public static EventLoop current() {
        EventLoop e = (EventLoop) threadLocal.get();
        if (e == null) {
            e = new ThreadEventLoop(Thread.currentThread());
            threadLocal.set(e);
        }
        return e;
    }
}
