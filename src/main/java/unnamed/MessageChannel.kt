package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted

// The queue a QueueActor's consumer loop (SuspendWork kind 7) receives from.

/** A holder of one atomic value. */
class AtomicHolder(@JvmField val value: Any?)

/** Messages for consumer, in queue; pending counts those not yet handled (an AtomicInteger). */
class QueueActor(@JvmField val scope: Scope, @JvmField val consumer: SuspendWork) {
    @JvmField
    val queue = MessageChannel()
    @JvmField
    val pending = AtomicHolder(AtomicInteger(0))
}

/** Where work runs. */
fun interface Scope {
    fun context(): CoroutineContext
}

object JobChecks {
    /** Throws CancellationException when the context's Job is cancelled. */
    @JvmStatic
    fun ensureActive(context: CoroutineContext) {
        if (context[Job]?.cancelled == true) throw CancellationException("Job was cancelled")
    }

    /** A context element that work checks before each step; cancelling it stops that work. */
    class Job : AbstractCoroutineContextElement(Job) {
        @Volatile
        @JvmField
        var cancelled = false

        companion object Key : CoroutineContext.Key<Job>
    }
}

object ChannelSymbols {
    const val SEGMENT_SIZE = 32
    @JvmField
    val SUSPEND = Any()
    @JvmField
    val FAILED = Any()
    @JvmField
    val SUSPEND_NO_WAITER = Any()
}

/** SEGMENT_SIZE cells of a channel, linked in index order. */
class Segment(@JvmField val id: Long) {
    @JvmField
    val cells = arrayOfNulls<Any?>(ChannelSymbols.SEGMENT_SIZE)
    @JvmField
    var next: Segment? = null

    /** Nothing to free: a cell lets go of its value when taken, and passed segments are unlinked. */
    fun cleanUp() {}
}

/**
 * An unbounded channel. Each send and each receive claims the next index of its own counter;
 * index t lives in cell t % SEGMENT_SIZE of segment t / SEGMENT_SIZE. A receive that comes first
 * leaves a waiter in its cell, which the matching send resumes.
 */
class MessageChannel {
    /** 0 while open, 1 once closed. */
    @Volatile
    @JvmField
    var status = 0L
    @Volatile
    @JvmField
    var receiveIndex = 0L
    @Volatile
    @JvmField
    var receiveSegment = Segment(0)
    private var sendIndex = 0L
    private var sendSegment = receiveSegment
    private var closeCause: Throwable? = null

    fun sendCount(): Long = synchronized(this) { sendIndex }

    /** Closed for receiving means closed with every sent value claimed. */
    fun isClosed(status: Long, forReceive: Boolean): Boolean =
        status != 0L && (!forReceive || receiveIndex >= sendCount())

    fun receiveException(): Throwable = closeCause ?: NoSuchElementException("Channel was closed")

    /** Segment id, reached from start; null if start is already past it. The receive segment moves up to it. */
    fun findSegment(id: Long, start: Segment): Segment? = synchronized(this) {
        if (start.id > id) return null
        val s = walk(start, id)
        if (receiveSegment.id < id) receiveSegment = s
        s
    }

    /**
     * Takes index t's value from its cell. An empty cell gives SUSPEND_NO_WAITER without a waiter,
     * or keeps the waiter and gives SUSPEND; once closed, a cell that no send will fill gives FAILED.
     */
    fun updateCell(segment: Segment, index: Int, t: Long, waiter: Any?): Any? = synchronized(this) {
        val cell = segment.cells[index]
        when {
            cell === BROKEN -> ChannelSymbols.FAILED
            cell != null -> {
                segment.cells[index] = null
                cell
            }
            status != 0L && t >= sendIndex -> {
                segment.cells[index] = BROKEN
                ChannelSymbols.FAILED
            }
            waiter == null -> ChannelSymbols.SUSPEND_NO_WAITER
            else -> {
                segment.cells[index] = waiter
                ChannelSymbols.SUSPEND
            }
        }
    }

    /** Adds a value for the next receive, resuming it if it waits; false once closed. */
    fun trySend(element: Any): Boolean {
        val waiter = synchronized(this) {
            if (status != 0L) return false
            val t = sendIndex++
            sendSegment = walk(sendSegment, t / ChannelSymbols.SEGMENT_SIZE)
            val index = (t % ChannelSymbols.SEGMENT_SIZE).toInt()
            val cell = sendSegment.cells[index]
            sendSegment.cells[index] = if (cell is WaiterFactory.Waiter) null else element
            cell as WaiterFactory.Waiter?
        }
        waiter?.resume(element, null)
        return true
    }

    /** Stops sending. Values already sent are still received; then receives fail with cause. */
    fun close(cause: Throwable? = null): Boolean {
        val waiting = ArrayList<WaiterFactory.Waiter>()
        synchronized(this) {
            if (status != 0L) return false
            status = 1L
            closeCause = cause
            // every waiter sits at an index no send has reached, so at or after the send segment
            var s: Segment? = sendSegment
            while (s != null) {
                for (i in s.cells.indices) {
                    val cell = s.cells[i]
                    if (cell is WaiterFactory.Waiter) {
                        waiting.add(cell)
                        s.cells[i] = BROKEN
                    }
                }
                s = s.next
            }
        }
        for (waiter in waiting) waiter.resumeWith(Result.failure(receiveException()))
        return true
    }

    private fun walk(start: Segment, id: Long): Segment {
        var s = start
        while (s.id < id) s = s.next ?: Segment(s.id + 1).also { s.next = it }
        return s
    }

    companion object {
        private val BROKEN = Any()
        @JvmField
        val statusUpdater: AtomicLongFieldUpdater<MessageChannel> =
            AtomicLongFieldUpdater.newUpdater(MessageChannel::class.java, "status")
        @JvmField
        val receiveIndexUpdater: AtomicLongFieldUpdater<MessageChannel> =
            AtomicLongFieldUpdater.newUpdater(MessageChannel::class.java, "receiveIndex")
        @JvmField
        val receiveSegmentUpdater: AtomicReferenceFieldUpdater<MessageChannel, Segment> =
            AtomicReferenceFieldUpdater.newUpdater(MessageChannel::class.java, Segment::class.java, "receiveSegment")
    }
}

object Interception {
    @JvmStatic
    fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> = continuation.intercepted()
}

object WaiterFactory {
    private val UNDECIDED = Any()
    private val SUSPENDED = Any()

    @JvmStatic
    fun getOrCreate(continuation: Continuation<Any?>): Waiter = Waiter(continuation)

    /**
     * A receive's waiter: a result that comes before getResult is returned by it; one that comes
     * after getResult has answered COROUTINE_SUSPENDED resumes the receiver.
     */
    class Waiter(private val delegate: Continuation<Any?>) : Continuation<Any?> {
        private val state = AtomicReference<Any?>(UNDECIDED)

        override val context: CoroutineContext
            get() = delegate.context

        override fun resumeWith(result: Result<Any?>) {
            if (!state.compareAndSet(UNDECIDED, result)) delegate.resumeWith(result)
        }

        fun resume(value: Any?, onCancellation: Any?) = resumeWith(Result.success(value))

        @Suppress("UNCHECKED_CAST")
        fun getResult(): Any? =
            if (state.compareAndSet(UNDECIDED, SUSPENDED)) COROUTINE_SUSPENDED else (state.get() as Result<Any?>).getOrThrow()

        /** Nothing here cancels a waiting receive, so there is no cell to clear. */
        fun invokeOnCancellation(segment: Segment, index: Int) {}

        /** Waiters are not reused, so none is held to release. */
        fun releaseClaimed() {}
    }
}
