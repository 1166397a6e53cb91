/*
 * Entry points over a RequestBackend that start coroutine blocks and return their results as
 * futures. Each working method builds its block with this object as context and launches it
 * asynchronously in a scope on the default dispatcher. It then converts the deferred result to a
 * FutureResult, so the call returns before the work is done.
 */
package unnamed;

import android.net.Uri;
import android.view.InputEvent;

public final class UriRepository {

    public final RequestBackend repository;
    public UriRepository(RequestBackend repository) {
        this.repository = repository;
    }

    public FutureResult resolveRequest(RemovalRequest request) {
        throw null;
    }
    public FutureResult prepare() {
        return FutureBridge.toFuture(
            FutureBridge.async(
                Scopes.of(DispatcherProvider.DEFAULT),
                new TaggedBlock(this, null, (byte) 3)
            )
        );
    }
    public FutureResult applyConfig(ConfigRequest config) {
        throw null;
    }
    public FutureResult handleInputEvent(Uri uri, InputEvent inputEvent) {
        // A null uri throws NullPointerException here, before any block is scheduled.
        uri.getClass();
        return FutureBridge.toFuture(
            FutureBridge.async(
                Scopes.of(DispatcherProvider.DEFAULT),
                new InputEventBlock(this, uri, inputEvent, null)
            )
        );
    }
    public FutureResult handleUri(Uri uri) {
        uri.getClass();
        return FutureBridge.toFuture(
            FutureBridge.async(
                Scopes.of(DispatcherProvider.DEFAULT),
                new UriBlock(this, uri, null, (byte)10)
            )
        );
    }
    public FutureResult submitForm(FormRequest form) {
        throw null;
    }
    public FutureResult applyUpdate(UpdateRequest update) {
        throw null;
    }
}
