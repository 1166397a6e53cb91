/*
 * A suspend lambda that, when invoked with a scope, copies itself with the caller's continuation.
 * The copy runs a CollectBlock built from the callback, the source and the two flags inside
 * dispatchContext through withContext. started holds the state: it is false on first entry and
 * true once withContext has been called, so a resume only checks the result for failure and
 * returns it.
 */
package unnamed

class SuspendCollector(
    @JvmField val dispatchContext: DispatchContext,
    @JvmField val source: DataSource,
    @JvmField val firstFlag: Boolean,
    @JvmField val secondFlag: Boolean,
    @JvmField val callback: StoreCallback,
    el1: CoroutineContinuation,
) : SuspendLambdaBase(2, el1), NodeFactory {
    @JvmField var started: Boolean = false

    override fun invoke(receiver: Any?, continuation: Any?): Any? {
        val scope = receiver as ScopeHandle
        // Each invocation runs on a fresh copy, so started begins as false for that run.
        return (create(continuation as CoroutineContinuation, scope) as SuspendCollector).invokeSuspend(Constants.UNIT)
    }

    override fun create(el1: CoroutineContinuation, o: Any?): CoroutineContinuation {
        return SuspendCollector(this.dispatchContext, source, firstFlag, secondFlag, callback, el1)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val n = this.started
        if (n) {
            if (n) {
                Helpers.throwOnFailure(result)
                return result
            }
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        Helpers.throwOnFailure(result)
        val element = CollectBlock(null, callback, source, firstFlag, secondFlag)
        this.started = true
        val outcome = Helpers.withContext(this.dispatchContext, element, this)
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
