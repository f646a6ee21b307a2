package unnamed

import kotlin.coroutines.Continuation

/** A task that ResultWrapContinuation runs once, and the count of retries it has had. */
interface TaskRunner {
    /** Runs the task; returns its OperationResult, or COROUTINE_SUSPENDED and resumes continuation later. */
    fun run(flag: Boolean, continuation: Continuation<Any?>): Any?

    fun retryCounter(): RetryCounter

    fun interface RetryCounter {
        /** The retry count, a Number. */
        fun count(): Any?
    }

    companion object {
        @JvmStatic
        fun execute(runner: TaskRunner, flag: Boolean, continuation: Continuation<Any?>): Any? = runner.run(flag, continuation)
    }
}

/** What a task gives back. */
interface OperationResult

/** A task's failure, with the retry count at the time. */
class FailedResult(@JvmField val cause: Throwable?, @JvmField val retryCount: Int) : OperationResult

class ResultPair(@JvmField val first: Any?, @JvmField val second: Boolean)
