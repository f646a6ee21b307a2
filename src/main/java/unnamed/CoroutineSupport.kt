package unnamed

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// The hand-written coroutine machinery of the continuation classes here, on Kotlin's own types.

/** Suspending work invoked with its completion. */
typealias SuspendTask = Function1<Any?, Any?>

/** The flow a RetryHandler collects. */
typealias UpstreamFlow = FlowSource

/** What a single value is emitted to. */
typealias Collector = ValueCollector

object CoroutineErrors {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

object IoFailures {
    @JvmStatic
    fun fail(message: String): Nothing = throw IOException(message)
}

/**
 * Base of the hand-written state machines. Resuming runs invokeSuspend with the value, or with the
 * boxed failed Result, and unless it suspends again hands its outcome (or what it threw) on to
 * the completion.
 */
abstract class ContinuationBase(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun invokeSuspend(result: Any?): Any?

    /** Lets go of what the machine holds for its run; the base holds nothing. */
    open fun releaseIntercepted() {}

    /** The completion's context; empty for a machine that nothing awaits. */
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            invokeSuspend(if (result.isFailure) result else result.getOrNull())
        } catch (e: Throwable) {
            completion!!.resumeWith(Result.failure(e))
            return
        }
        if (outcome !== COROUTINE_SUSPENDED) completion!!.resumeWith(Result.success(outcome))
    }
}

object ResultSupport {
    /** Rethrows the failure a resumed result carries; a plain value passes. */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Result<*>) result.getOrThrow()
    }

    /** Hands an upstream failure to the catch action, with the collector it may emit to. */
    @JvmStatic
    fun invokeHandler(collector: ValueCollector, handler: CatchAction, cause: Throwable, continuation: Continuation<Any?>): Any? =
        handler.handleFailure(collector, cause, continuation)
}

/** Takes the values a flow emits; may suspend through the continuation. */
interface ValueCollector {
    fun accept(value: Any?, continuation: Continuation<Any?>): Any?
}

/** A flow: emits its values to the collector, suspending through the continuation as it needs. */
interface FlowSource {
    fun handle(collector: ValueCollector, continuation: ContinuationBase): Any?
}

/** Runs when a flow ends: cause is its failure, or null when it completed normally. */
interface CatchAction {
    fun handleFailure(collector: ValueCollector, cause: Throwable?, continuation: Continuation<Any?>): Any?
}

/** Given to a catch action after a failure: emitting to it rethrows that failure. */
class ThrowingCollector(@JvmField val failure: Throwable) : ValueCollector {
    override fun accept(value: Any?, continuation: Continuation<Any?>): Any? = throw failure
}

/** Base of the suspend lambdas: create builds a fresh instance for each run. */
abstract class SuspendLambdaBase(arity: Int, completion: Continuation<Any?>?) : ContinuationBase(completion) {
    open fun create(completion: Continuation<Any?>): Continuation<Any?> =
        throw UnsupportedOperationException("create(Continuation) has not been overridden")

    open fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
}

/** ResourceHolder.handle's state across suspensions; resuming re-enters handle with the sign bit set. */
class CollectContinuation(@JvmField val owner: ResourceHolder, completion: ContinuationBase) : ContinuationBase(completion) {
    @JvmField
    var result: Any? = null
    @JvmField
    var label = 0
    lateinit var safeCollector: ContinuationBase

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // handle reads nothing but this state past label 0; the checked collector stands in.
        return owner.handle(safeCollector as ValueCollector, this)
    }
}

/** Passes values on to collector until it is released; an emission after that is an error. */
class CheckedCollector(@JvmField val collector: ValueCollector, collectContext: CoroutineContext) :
    ContinuationBase(null), ValueCollector {
    @Volatile
    private var released = false

    override fun accept(value: Any?, continuation: Continuation<Any?>): Any? {
        check(!released) { "Emission after the collector was released" }
        return collector.accept(value, continuation)
    }

    override fun releaseIntercepted() {
        released = true
    }

    override fun invokeSuspend(result: Any?): Any? = result
}
