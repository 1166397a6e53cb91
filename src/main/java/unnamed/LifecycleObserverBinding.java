/*
 * Ties one activity-result registration to a lifecycle. On start it registers the callback and
 * delivers any result that arrived earlier, on stop it drops the callback, and on destroy it
 * unregisters the key from the registry completely.
 */
package unnamed;

import java.util.Map;

/**
 * Shares the registry's key-to-callback map and its two pending-result stores with the registry
 * itself.
 */
public final class LifecycleObserverBinding implements StateChangeObserver {
    public final ResultCallback callback;
    public final ResultContract viewModel;
    public final String key;
    public final ResultRegistry store;

    public LifecycleObserverBinding(ResultRegistry store, String key, ResultCallback callback, ResultContract viewModel) {
        this.store = store;
        this.key = key;
        this.callback = callback;
        this.viewModel = viewModel;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent event) {
        // Registration happens before pending results are checked, so the callback is in place
        // before anything is delivered.
        if (LifecycleEvent.ON_START == event) {
            Map callbacks = this.store.keyToCallback;
            final String key = this.key;
            ResultCallback callback = this.callback;
            final ResultContract viewModel = this.viewModel;
            callbacks.put(key, new CallbackAndContract(callback, viewModel));
            final ResultRegistry store = this.store;
            // An already parsed result is removed before it is delivered, so it reaches the
            // callback only once.
            if (store.parsedPendingResults.containsKey(key)) {
                final Object value = store.parsedPendingResults.get(key);
                store.parsedPendingResults.remove(key);
                callback.onResult(value);
            }
            // A raw pending result is removed and then parsed by the contract from its data and
            // result code, for example (intent, RESULT_OK), before the callback gets it.
            final PendingResult pending = (PendingResult) ProfileCodec.getParcelable(store.pendingResults, key);
            if (pending != null) {
                store.pendingResults.remove(key);
                callback.onResult(viewModel.parseResult(pending.data, pending.resultCode));
            }
        } else {
            // On stop only the callback is removed, while the key stays registered with the
            // registry.
            if (LifecycleEvent.ON_STOP == event) {
                this.store.keyToCallback.remove(this.key);
                return;
            }
            // On destroy the key is unregistered through the registry itself.
            if (LifecycleEvent.ON_DESTROY == event) {
                this.store.unregister(this.key);
            }
        }
    }
}
