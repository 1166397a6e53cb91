package unnamed

class StoreUpdateAction(target: Any?, kind: Byte) : ValueCollector {
    @JvmField val kind: Byte = kind
    @JvmField val target: Any? = target

    override fun emit(it: Any?, gl: CoroutineContinuation): Any? {
        var a: Any? = Constants.UNIT
        val xl1 = SuspendMarker.COROUTINE_SUSPENDED
        when (this.kind.toInt()) {
            0 -> {
                // Reuse the continuation when it is being resumed, otherwise start a new one
                val continuation: EmitContinuation = if (gl is EmitContinuation && (gl.label and Int.MIN_VALUE) != 0) {
                    gl.label = gl.label - Int.MIN_VALUE
                    gl
                } else {
                    EmitContinuation(this, gl)
                }
                val m = continuation.result
                val n = continuation.label
                if (n != 0) {
                    if (n == 1) {
                        Helpers.throwOnFailure(m)
                        return a
                    }
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    Helpers.throwOnFailure(m)
                    val collector = this.target as ValueCollector
                    val state = it as StoreState
                    // A failed state rethrows its stored error into the collector.
                    if (state is FailedState) {
                        throw state.error
                    }
                    // Only data states are passed on. Label 1 makes a resumption return Unit.
                    if (state is DataState) {
                        val value = state.value
                        continuation.label = 1
                        if (collector.emit(value, continuation) === xl1) {
                            a = xl1
                        }
                        return a
                    }
                    // An uninitialized or final state here is an illegal state. Any other state
                    // type throws NoBranchException.
                    if (state !is UninitializedState && state !is FinalState) {
                        throw NoBranchException()
                    }
                    Errors.illegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                return null
            }
            1 -> {
                val unit = it as Constants
                val iq = this.target as StoreCore
                // A refresh is requested only once the store has left the uninitialized state.
                if (iq.state.current() !is UninitializedState) {
                    val o1 = iq.refresh(true, gl)
                    if (o1 === xl1) {
                        a = o1
                    }
                }
                return a
            }
            else -> {
                val pair = it as SettingsUpdate
                val cz = this.target as ConfigApplier
                // The latest update is recorded before applying it. A pending reset is consumed
                // once and runs before the apply.
                cz.latest = pair
                if (cz.pendingReset) {
                    cz.pendingReset = false
                    cz.reset()
                }
                val o1 = cz.applyUpdate(pair.settings.payload, ConfigScope.GENERAL, gl)
                return if (o1 === xl1) o1 else a
            }
        }
    }
}
