/*
 * Runs one of ten coroutine bodies picked by kind, each written as a small state machine that
 * invokeSuspend resumes. invoke asks create for a fresh instance, copies kind and either this
 * instance's captured value or the first invoke argument into it, and starts it with a unit
 * result. Before each call that can suspend, a body advances state and passes itself as the
 * continuation, so a resume takes the later branch and reads the callee's outcome from result.
 * Kind 3 passes its edit to the store through a kind 6 instance, which copies the snapshot before
 * editing it; kind 7 drains a MessageChannel into a consumer until a shared pending counter
 * reaches zero.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import android.net.Uri
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/** Several suspend lambdas merged into one class; [kind] selects the body that runs. */
class SuspendWork(
    var captured: Any?,
    val argument: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 means not yet started and 1 means a suspending call was issued; only kind 7 uses 2,
     * meaning an element was handed to the consumer. Any other value makes every body throw.
     */
    var state = 0

    /**
     * Leaves captured null; for kinds 0, 2, 5, 6 and 9 create fills it from the invoke value
     * afterwards.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, kind: Int)
        : this(null, argument, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Kinds 0, 2, 5, 6 and 9 store the invoke value in the new instance's captured. Kinds 1,
        // 3, 4 and 8 copy this instance's captured and ignore value. Kind 7 leaves captured null.
        // For example, a kind 6 template created with a null captured yields an instance whose
        // captured is the snapshot passed to invoke.
        return when (kind) {
            0 -> SuspendWork(argument, completion as Continuation<Any?>, 0).apply { captured = value } as Continuation<Unit>
            1 -> SuspendWork(captured, argument, completion as Continuation<Any?>, 1) as Continuation<Unit>
            2 -> SuspendWork(argument, completion as Continuation<Any?>, 2).apply { captured = value } as Continuation<Unit>
            3 -> SuspendWork(captured, argument, completion as Continuation<Any?>, 3) as Continuation<Unit>
            4 -> SuspendWork(captured, argument, completion as Continuation<Any?>, 4) as Continuation<Unit>
            5 -> SuspendWork(argument, completion as Continuation<Any?>, 5).apply { captured = value } as Continuation<Unit>
            6 -> SuspendWork(argument, completion as Continuation<Any?>, 6).apply { captured = value } as Continuation<Unit>
            7 -> SuspendWork(argument, completion as Continuation<Any?>, 7) as Continuation<Unit>
            8 -> SuspendWork(captured, argument, completion as Continuation<Any?>, 8) as Continuation<Unit>
            else -> SuspendWork(argument, completion as Continuation<Any?>, 9).apply { captured = value } as Continuation<Unit>
        }
    }

    /**
     * Because each call builds a new instance, state starts at 0 and the receiver can serve as a
     * template for many calls. Resuming with success(Unit) enters the first branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendWork).invokeSuspend(Result.success(Unit))

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Each body compares by identity against this marker to tell a real suspension apart from
        // a finished call.
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            // Passes the key list and the captured StepTarget to StepRunner.runAll and yields Unit
            // once that finishes, whether directly or after a resume in state 1.
            0 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val keys = argument as List<*>
                        // Set before the call, so a later resume runs branch 1 instead of calling
                        // runAll again.
                        state = 1
                        if (StepRunner.runAll(keys, captured as StepTarget, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Returns whatever the captured function yields for the holder's value. The suspension
            // marker is passed through unchanged, so this call suspends whenever that function
            // does.
            1 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val final = captured as Function2<Any?, Any?, Any?>
                        val value = (argument as ValueHolder).value
                        state = 1
                        return final.invoke(value, this)
                    }
                    1 -> return result.getOrThrow()
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Same shape as kind 0, with Relay.forward on the captured RelayScope as the
            // suspending call.
            2 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val transform = argument as Relay
                        state = 1
                        if (Relay.forward(transform, captured as RelayScope, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            3 -> {
                // The inEdit flag rejects an edit started inside another edit's callback. The flag
                // is set for the whole update, including while it is suspended, and it is cleared
                // on every exit.
                val gate = captured as JavaDataStorage
                val nested = gate.inEdit
                val transformed = when (state) {
                    0 -> {
                        result.getOrThrow()
                        if (nested.get() == true) error("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                        nested.set(true)
                        val updated = try {
                            val transform = gate.store
                            val request = argument as EditAction
                            // The request is wrapped twice, in a kind 1 SuspendBlock and then a
                            // kind 6 SuspendWork. The store's update therefore receives a function
                            // that copies the current snapshot and applies the request to that
                            // copy.
                            val mutable = SuspendBlock(request, null, 1)
                            state = 1
                            transform.update(SuspendWork(mutable, null, 6), this)
                        } catch (e: Throwable) {
                            nested.set(false)
                            throw e
                        }
                        // the flag stays set while the update is suspended
                        if (updated === suspended) return suspended
                        updated
                    }
                    // A failed resume also clears the flag before the error is rethrown.
                    1 -> try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        nested.set(false)
                        throw e
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                // The finally clears the flag even when the cast throws.
                try {
                    return transformed as MutableSnapshot?
                } finally {
                    nested.set(false)
                }
            }
            // Calls handle on the captured owner's api with the Uri argument, and yields Unit once
            // it completes.
            4 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val api = (captured as UriApiOwner).api
                        val uri = argument as Uri
                        state = 1
                        if (api.handle(uri, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Applies the function argument to the captured snapshot. On both the direct and the
            // resumed path, it marks the resulting snapshot's frozen flag true before returning
            // it.
            5 -> {
                val output = if (state == 0) {
                    result.getOrThrow()
                    val input = captured as MutableSnapshot
                    state = 1
                    val transformed = (argument as Function2<Any?, Any?, Any?>).invoke(input, this)
                    if (transformed === suspended) return suspended
                    transformed as MutableSnapshot
                } else if (state == 1) {
                    result.getOrThrow() as MutableSnapshot
                } else {
                    error("call to 'resume' before 'invoke' with coroutine")
                }
                (output.frozen.value as AtomicBoolean).set(true)
                return output
            }
            6 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        // Copying into a LinkedHashMap keeps insertion order, and the edit mutates
                        // only the fresh instance, never the incoming snapshot.
                        val map = (captured as MutableSnapshot).asMap()
                        val copy = LinkedHashMap(map)
                        val fresh = MutableSnapshot(copy, false)
                        val edit = argument as SuspendBlock
                        // captured now points at the copy, so state 1 can return the edited copy
                        // after a resume. The block's own return value is ignored.
                        captured = fresh
                        state = 1
                        if (edit.invoke(fresh, this) === suspended) return suspended
                        return fresh
                    }
                    1 -> {
                        val output = captured as MutableSnapshot
                        result.getOrThrow()
                        return output
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // In state 0 the pending counter must be positive. Each loop pass receives one
            // element, hands it to the consumer and decrements the counter; Unit is returned when
            // the counter hits 0. For example, with pending at 3, three elements are consumed and
            // the third decrementAndGet returns 0.
            7 -> {
                val work = argument as QueueActor
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        if (((work.pending as AtomicHolder).value as AtomicInteger).get() <= 0) error("Check failed.")
                    }
                    // Resumed with a received element: the consumer is taken from captured and
                    // cleared before it runs.
                    1 -> {
                        val consumer = captured as SuspendWork
                        val value = result.getOrThrow()
                        captured = null
                        state = 2
                        if (consumer.invoke(value, this) === suspended) return suspended
                        if (((work.pending as AtomicHolder).value as AtomicInteger).decrementAndGet() == 0) return Unit
                    }
                    2 -> {
                        result.getOrThrow()
                        if (((work.pending as AtomicHolder).value as AtomicInteger).decrementAndGet() == 0) return Unit
                    }
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                while (true) {
                    // Checked before every receive, so cancelling the scope stops the loop between
                    // elements.
                    JobChecks.ensureActive((work.scope as Scope).context())
                    val transform = work.consumer as SuspendWork
                    val channel = work.queue as MessageChannel
                    captured = transform
                    state = 1
                    var s = MessageChannel.receiveSegmentUpdater.get(channel) as Segment
                    while (true) {
                        if (channel.isClosed(MessageChannel.statusUpdater.get(channel), true)) {
                            throw channel.receiveException()
                        }
                        // getAndIncrement claims a unique receive index. The segment is index /
                        // SEGMENT_SIZE and the cell is the remainder, so with size S index 2S+5
                        // maps to segment 2, cell 5.
                        var t = MessageChannel.receiveIndexUpdater.getAndIncrement(channel)
                        var i = t / ChannelSymbols.SEGMENT_SIZE
                        var l = (t % ChannelSymbols.SEGMENT_SIZE).toInt()
                        if (s.id != i) {
                            val r = channel.findSegment(i, s)
                            // When no segment is found, the loop claims a fresh index and tries
                            // again.
                            if (r == null) continue
                            s = r
                        }
                        // With no waiter passed, updateCell cannot park this receiver, so a
                        // SUSPEND answer is treated as impossible.
                        var rv = channel.updateCell(s, l, t, null)
                        if (rv === ChannelSymbols.SUSPEND) {
                            error("unexpected")
                        }
                        // The cell cannot be used. The segment is cleaned only when the index lies
                        // below the send count, and then the next index is tried.
                        if (rv === ChannelSymbols.FAILED) {
                            if (t < channel.sendCount()) s.cleanUp()
                            continue
                        }
                        // No element is ready yet. A waiter is built for the intercepted
                        // continuation and the same cell is retried with it.
                        if (rv === ChannelSymbols.SUSPEND_NO_WAITER) {
                            val qu = WaiterFactory.getOrCreate(Interception.intercepted(this))
                            try {
                                rv = channel.updateCell(s, l, t, qu)
                                if (rv === ChannelSymbols.SUSPEND) {
                                    // The waiter is parked in the cell, and cancelling it will
                                    // release that cell.
                                    qu.invokeOnCancellation(s, l)
                                } else {
                                    // The cell failed even with a waiter. The loop restarts from
                                    // the current receive segment until the waiter is parked,
                                    // resumed with the close exception, or resumed with an
                                    // element.
                                    if (rv === ChannelSymbols.FAILED) {
                                        if (t < channel.sendCount()) s.cleanUp()
                                        s = MessageChannel.receiveSegmentUpdater.get(channel) as Segment
                                        while (true) {
                                            if (channel.isClosed(MessageChannel.statusUpdater.get(channel), true)) {
                                                val e = channel.receiveException()
                                                qu.resumeWith(Result.failure(e))
                                                break
                                            }
                                            t = MessageChannel.receiveIndexUpdater.getAndIncrement(channel)
                                            i = t / ChannelSymbols.SEGMENT_SIZE
                                            l = (t % ChannelSymbols.SEGMENT_SIZE).toInt()
                                            if (s.id != i) {
                                                val r = channel.findSegment(i, s)
                                                if (r == null) continue
                                                s = r
                                            }
                                            rv = channel.updateCell(s, l, t, qu)
                                            if (rv === ChannelSymbols.SUSPEND) {
                                                qu.invokeOnCancellation(s, l)
                                                break
                                            }
                                            if (rv === ChannelSymbols.FAILED) {
                                                if (t < channel.sendCount()) s.cleanUp()
                                                continue
                                            }
                                            if (rv === ChannelSymbols.SUSPEND_NO_WAITER) error("unexpected")
                                            s.cleanUp()
                                            qu.resume(rv, null)
                                            break
                                        }
                                    } else {
                                        s.cleanUp()
                                        qu.resume(rv, null)
                                    }
                                }
                            } catch (e: Throwable) {
                                // Releases the waiter's claim on any failure before rethrowing.
                                qu.releaseClaimed()
                                throw e
                            }
                            // Yields either the element or the suspension marker, depending on
                            // whether the waiter was resumed already.
                            rv = qu.getResult()
                        } else {
                            // An element was available at once, so the segment is cleaned and the
                            // element is used directly.
                            s.cleanUp()
                        }
                        if (rv === suspended) return suspended
                        // Clears captured and moves to state 2, so a resume after the consumer
                        // suspends goes straight to the decrement.
                        captured = null
                        state = 2
                        if (transform.invoke(rv, this) === suspended) return suspended
                        if (((work.pending as AtomicHolder).value as AtomicInteger).decrementAndGet() == 0) return Unit
                        // Leaves the inner retry loop so the outer loop checks cancellation and
                        // receives the next element.
                        break
                    }
                }
            }
            // Attaches the subscriber argument to the captured owner's emitter and returns
            // attach's result as is, including the suspension marker.
            8 -> {
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val emitter = (captured as EmitterOwner).emitter
                        val subscriber = argument as Subscriber
                        state = 1
                        val out = emitter.attach(subscriber, this)
                        return if (out === suspended) suspended else out
                    }
                    1 -> return result.getOrThrow()
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
            else -> {
                // The last kind hands the captured value to the Collector argument and yields Unit
                // once accept completes.
                when (state) {
                    0 -> {
                        result.getOrThrow()
                        val value = captured
                        val collector = argument as Collector
                        state = 1
                        if (collector.accept(value, this) === suspended) return suspended
                    }
                    1 -> result.getOrThrow()
                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }

}
