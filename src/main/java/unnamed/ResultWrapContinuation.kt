/*
 * Runs a TaskRunner once and returns its result in a ResultPair flagged true, turning a thrown
 * failure into a FailedResult that carries the cause and a count from the runner's retry counter.
 * Label 0 starts the run, label 1 resumes after execute suspended, and label 2 resumes after the
 * count suspended, with failureUnknown keeping the cause across that suspension.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ResultWrapContinuation(@JvmField val runner: TaskRunner, completion: Continuation<Any?>?) :
    SuspendLambdaBase(1, completion), Function1<Any?, Any?> {

    @JvmField
    var failureUnknown: Throwable? = null
    @JvmField
    var label: Int = 0


    override fun create(completion: Continuation<Any?>): Continuation<Any?> {
        return ResultWrapContinuation(runner, completion)
    }

    override fun invoke(completion: Any?): Any? {
        return (create(completion as Continuation<Any?>) as ResultWrapContinuation).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var current: Any? = result
        val suspended = COROUTINE_SUSPENDED
        val outcome: OperationResult?
        if (label == 2) {
            val cause = failureUnknown
            ResultSupport.throwOnFailure(current)
            outcome = FailedResult(cause, (current as Number).toInt())
        } else {
            if (label != 0 && label != 1) {
                CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            if (label == 0) {
                ResultSupport.throwOnFailure(current)
            }
            var failure: Throwable? = null
            var success: OperationResult? = null
            // A failed resume under label 1 is rethrown inside the try, so it takes the same
            // failure path as a synchronous throw from execute.
            try {
                if (label == 0) {
                    label = 1
                    current = TaskRunner.execute(runner, true, this)
                    if (current === suspended) {
                        return suspended
                    }
                } else {
                    ResultSupport.throwOnFailure(current)
                }
                success = current as OperationResult?
            } catch (th: Throwable) {
                failure = th
            }
            if (failure == null) {
                outcome = success
            } else {
                // The attempt failed: record the cause and wrap it with the attempt count.
                val counter = runner.retryCounter()
                failureUnknown = failure
                label = 2
                val count: Any? = counter.count()
                if (count === suspended) {
                    return suspended
                }
                outcome = FailedResult(failure, (count as Number).toInt())
            }
        }
        // Success and failure both end here with the flag true; a null result from execute gives a
        // null outcome.
        return ResultPair(outcome, true)
    }

}
