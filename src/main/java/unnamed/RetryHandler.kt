/*
 * Collects an upstream flow into the collector and then passes the outcome to retryOrThrow. If
 * upstream throws, the cause goes to the handler through ResultSupport.invokeHandler with a
 * ThrowingCollector and is rethrown once the handler returns or resumes. If upstream completes,
 * handleFailure runs with a null cause and a CheckedCollector. Across suspensions saved holds this
 * instance, the failure or the CheckedCollector, depending on the label.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class RetryHandler(@JvmField val upstream: UpstreamFlow, @JvmField val retryOrThrow: CatchAction) : FlowSource {

    override fun handle(collector: ValueCollector, continuation: ContinuationBase): Any? {
        var owner: RetryHandler = this
        var target: ValueCollector = collector
        val state: RetryContinuation
        // A set top bit marks a resumed call reusing the caller's RetryContinuation, and clearing
        // it restores the saved label.
        if (continuation is RetryContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            state = continuation
        } else {
            state = RetryContinuation(this, continuation)
        }
        val result = state.result
        val coroutineSuspended = COROUTINE_SUSPENDED

        var failure: Throwable? = null
        // Label 0 starts upstream, 1 resumes after upstream suspended, 2 resumes after the failure
        // handler suspended, and 3 resumes after handleFailure suspended.
        when (state.label) {
            0 -> {
                ResultSupport.throwOnFailure(result)
                try {
                    state.saved = this
                    state.collector = collector
                    state.label = 1
                    if (upstream.handle(collector, state) === coroutineSuspended) {
                        return coroutineSuspended
                    }
                } catch (th: Throwable) {
                    failure = th
                }
            }
            // A failure delivered on resume is caught here so it reaches the handler just like a
            // synchronous throw from upstream.
            1 -> {
                target = state.collector
                owner = state.saved as RetryHandler
                try {
                    ResultSupport.throwOnFailure(result)
                } catch (th: Throwable) {
                    failure = th
                }
            }
            2 -> {
                val cause = state.saved as Throwable
                ResultSupport.throwOnFailure(result)
                // The original cause is thrown even when the handler resumed normally.
                throw cause
            }
            3 -> {
                val checked: ContinuationBase = state.saved as CheckedCollector
                try {
                    ResultSupport.throwOnFailure(result)
                } catch (th: Throwable) {
                    checked.releaseIntercepted()
                    throw th
                }
                checked.releaseIntercepted()
                return Unit
            }
            else -> {
                CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (failure != null) {
            // Upstream failed: hand the cause to the handler, rethrowing unless it suspends.
            val thrower = ThrowingCollector(failure)
            val handler = owner.retryOrThrow
            state.saved = failure
            state.collector = null
            state.label = 2
            if (ResultSupport.invokeHandler(thrower, handler, failure, state) !== coroutineSuspended) {
                throw failure
            }
            return coroutineSuspended
        }
        val checked = CheckedCollector(target, state.context)
        // Any throw from handleFailure releases the CheckedCollector before propagating, as does
        // the normal return below.
        val outcome: Any? = try {
            val handler = owner.retryOrThrow
            state.saved = checked
            state.collector = null
            state.label = 3
            handler.handleFailure(checked, null, state)
        } catch (th: Throwable) {
            checked.releaseIntercepted()
            throw th
        }
        if (outcome === coroutineSuspended) {
            return coroutineSuspended
        }
        checked.releaseIntercepted()
        return Unit
    }
}
