/*
 * Collects flow items in one of three ways chosen by kind. Kind 0 unwraps store states and
 * forwards their data to the target collector; kind 1 asks the target store to refresh once it is
 * past the uninitialized state; any other kind hands settings updates to the target applier. Only
 * kind 0 keeps its own continuation state. The other kinds pass the caller's continuation straight
 * through and return either the suspend marker or Unit.
 */
package unnamed

class StoreUpdateAction(target: Any?, kind: Byte) : ValueCollector {
    @JvmField val kind: Byte = kind
    @JvmField val target: Any? = target

    override fun emit(item: Any?, gl: CoroutineContinuation): Any? {
        var result: Any? = Constants.UNIT
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (this.kind.toInt()) {
            0 -> {
                // Reuse the continuation when it is being resumed, otherwise start a new one
                val continuation: EmitContinuation = if (gl is EmitContinuation && (gl.label and Int.MIN_VALUE) != 0) {
                    gl.label = gl.label - Int.MIN_VALUE
                    gl
                } else {
                    EmitContinuation(this, gl)
                }
                val previous = continuation.result
                val label = continuation.label
                // Label 1 is the resume after the downstream emit suspended, and its result needs
                // only a failure check.
                if (label != 0) {
                    if (label == 1) {
                        Helpers.throwOnFailure(previous)
                        return result
                    }
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    Helpers.throwOnFailure(previous)
                    val collector = this.target as ValueCollector
                    val state = item as StoreState
                    // A failed state rethrows its stored error into the collecting flow.
                    if (state is FailedState) {
                        throw state.error
                    }
                    if (state is DataState) {
                        val value = state.value
                        continuation.label = 1
                        if (collector.emit(value, continuation) === suspended) {
                            result = suspended
                        }
                        return result
                    }
                    // Uninitialized and final states must not reach this collector, so they end in
                    // illegalState; any other unknown state type throws NoBranchException.
                    if (state !is UninitializedState && state !is FinalState) {
                        throw NoBranchException()
                    }
                    Errors.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                return null
            }
            1 -> {
                val unit = item as Constants
                val store = this.target as StoreCore
                // No refresh happens while the store is uninitialized; otherwise refresh is called
                // with true.
                if (store.state.current() !is UninitializedState) {
                    val refreshed = store.refresh(true, gl)
                    if (refreshed === suspended) {
                        result = refreshed
                    }
                }
                return result
            }
            else -> {
                val update = item as SettingsUpdate
                val applier = this.target as ConfigApplier
                // The latest update is recorded first, and a pending reset runs once, with its
                // flag cleared, before this update is applied.
                applier.latest = update
                if (applier.pendingReset) {
                    applier.pendingReset = false
                    applier.reset()
                }
                val applied = applier.applyUpdate(update.settings.payload, ConfigScope.GENERAL, gl)
                return if (applied === suspended) applied else result
            }
        }
    }
}
