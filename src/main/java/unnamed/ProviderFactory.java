/*
 * Lazily builds one of three objects, chosen by kind, from the value of a ValueProvider and the
 * value held in a SyncState. Kind 0 builds from a Context and a Configuration, and kind 1 builds a
 * ContextBoundService. Every other kind, including the fixed 2 of the two-argument constructor,
 * builds a ConfiguredComponent.
 */
package unnamed;

import android.content.Context;

public final class ProviderFactory implements ValueProvider {
    public final byte kind;
    public final ValueProvider source;
    public final SyncState context;

    public ProviderFactory(ValueProvider source, SyncState context) {
        this.kind = 2;
        this.source = source;
        this.context = context;
    }

    public ProviderFactory(SyncState context, ValueProvider source, byte kind) {
        this.kind = kind;
        this.context = context;
        this.source = source;
    }

    public final Object get() {
        BaseProvider provider = this.source;
        SyncState syncState = this.context;
        switch (this.kind) {
            case 0:
                Context context = (Context) syncState.value;
                Configuration configuration = (Configuration) provider.get();
                // These getClass calls only throw NullPointerException when the context or
                // configuration is null, failing before anything is built.
                context.getClass();
                configuration.getClass();
                return Sentinel.build(SingletonRegistry.DEFAULT, new SyncState(new SessionQuery((byte) 1), (byte) 29), Logging.wrap(configuration), new ContextTask(context, (byte) 0));
            case 1:
                Context context2 = (Context) syncState.value;
                return new ContextBoundService(context2, (ServiceOptions) provider.get());
            default:
                ApplicationInfo2 applicationInfo2 = (ApplicationInfo2) provider.get();
                return new ConfiguredComponent(applicationInfo2, (Configuration) syncState.value);
        }
    }
}
