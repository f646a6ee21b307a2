package unnamed

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The collaborators that SuspendWork's kinds hand their work to.

object StepRunner {
    /** Runs target on each key in order, suspending as it does. */
    @JvmStatic
    fun runAll(keys: List<*>, target: StepTarget, continuation: Continuation<Any?>): Any? =
        suspend { for (key in keys) target.step(key) }.startCoroutineUninterceptedOrReturn(continuation)
}

interface StepTarget {
    suspend fun step(key: Any?)
}

class ValueHolder(@JvmField val value: Any?)

/** Work that feeds a RelayScope. */
interface Relay {
    suspend fun relay(scope: RelayScope)

    companion object {
        @JvmStatic
        fun forward(relay: Relay, scope: RelayScope, continuation: Continuation<Any?>): Any? =
            suspend { relay.relay(scope) }.startCoroutineUninterceptedOrReturn(continuation)
    }
}

/** What a Relay feeds. */
interface RelayScope

/** Holds the api that handles a uri. */
interface UriApiOwner {
    val api: Api

    fun interface Api {
        fun handle(uri: Uri, continuation: Continuation<Any?>): Any?
    }
}

/** Holds the emitter that subscribers attach to. */
interface EmitterOwner {
    val emitter: Emitter

    fun interface Emitter {
        fun attach(subscriber: Subscriber, continuation: Continuation<Any?>): Any?
    }
}

/** What attaches to an emitter. */
interface Subscriber
