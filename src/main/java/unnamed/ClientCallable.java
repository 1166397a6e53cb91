package unnamed;

import java.util.concurrent.Callable;

/**
 * Type 0 wraps the source's services in a ClientResult. Type 1 runs client-side checks and then
 * always throws.
 */
public final class ClientCallable implements Callable
{
    public final byte type;
    public final Object target;
    
    public ClientCallable(final ClientSource target) {
        this.type = 0;
        this.target = target;
    }
    
    public ClientCallable(final ClientHolder target, final ClientArgs clientArgs, final String s) {
        this.type = 1;
        this.target = target;
    }
    
    @Override
    public final Object call() {
        final byte type = this.type;
        final Object target = this.target;
        switch (type) {
            default: {
                final ClientService source = ((ClientHolder)target).source;
                source.ensureInitialized();
                ServiceBinder connection = source.connection;
                ClientService.checkComponent(connection);
                connection.checkOnWorkerThread();
                // This is reached only if none of the checks above has already thrown, so this
                // path never returns a value.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 0: {
                return new ClientResult(((ClientSource)target).services);
            }
        }
    }
}
