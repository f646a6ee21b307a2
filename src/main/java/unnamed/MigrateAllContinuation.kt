/*
 * Runs a chain of SharedPreferences migrations as a resumable coroutine state machine. Each
 * migration is first asked through shouldMigrate whether to run on the current data. When it
 * agrees, a key-cleanup task is appended to cleanups and applyMigration transforms the data
 * through a PrefsView over that migration's preferences and keys; otherwise the data passes
 * through unchanged. Before each suspension the loop position, the current migration and its input
 * are parked in iterator, current, currentData and saved, and label records which call the next
 * invokeSuspend resumes from.
 */
package unnamed

import android.content.SharedPreferences
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class MigrateAllContinuation(
    @JvmField val migrations: List<*>,
    @JvmField val cleanups: ArrayList<Any?>,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    @JvmField
    var iterator: Iterator<*>? = null
    @JvmField
    var current: PrefsMigration? = null
    @JvmField
    var currentData: Any? = null
    @JvmField
    var label = 0
    /**
     * Holds the starting data from create until the first step reads it, and afterwards holds the
     * cleanup list across suspensions.
     */
    @JvmField
    var saved: Any? = null

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<Any?>) as MigrateAllContinuation).invokeSuspend(Unit)
    }

    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        val next = MigrateAllContinuation(migrations, cleanups, completion)
        next.saved = value
        return next
    }

    override fun invokeSuspend(result: Any?): Any? {
        var data: Any? = result
        val suspended = COROUTINE_SUSPENDED

        val pending: MutableList<Any?>
        val remaining: Iterator<*>
        var migration: PrefsMigration? = null
        var previous: Any? = null
        // True while data holds the answer of shouldMigrate for the current migration.
        var checked: Boolean
        // Label 0 starts from the saved data, label 1 resumes with the Boolean answer of
        // shouldMigrate and restores the migration and its input, and label 2 resumes with the
        // data produced by applyMigration.
        when (label) {
            0 -> {
                ResultSupport.throwOnFailure(data)
                data = saved
                remaining = migrations.iterator()
                pending = cleanups
                checked = false
            }
            1 -> {
                previous = currentData
                migration = current
                remaining = iterator!!
                pending = saved as MutableList<Any?>
                ResultSupport.throwOnFailure(data)
                checked = true
            }
            2 -> {
                remaining = iterator!!
                pending = saved as MutableList<Any?>
                ResultSupport.throwOnFailure(data)
                checked = false
            }
            else -> {
                CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        while (true) {
            if (checked) {
                if (data as Boolean) {
                    // The cleanup is queued before the migration is applied, with type 0 so that,
                    // when run, it removes this migration's keys.
                    pending.add(MigrateKeysContinuation(migration, null, 0))
                    saved = pending
                    iterator = remaining
                    current = null
                    currentData = null
                    label = 2
                    data = migration!!.migrateAction.applyMigration(
                        PrefsView(migration.prefsProvider.get() as SharedPreferences, migration.keysToMigrate),
                        previous,
                        this
                    )
                    if (data === suspended) {
                        return suspended
                    }
                } else {
                    // A declined migration leaves the data as it was, so if A declines and B runs,
                    // B receives A's input.
                    data = previous
                }
            }
            if (!remaining.hasNext()) {
                // With an empty migration list this returns the starting data unchanged.
                return data
            }
            val next = remaining.next() as PrefsMigration
            saved = pending
            iterator = remaining
            current = next
            currentData = data
            label = 1
            val shouldRun = next.shouldMigrate(data, this)
            if (shouldRun === suspended) {
                return suspended
            }
            migration = next
            previous = data
            data = shouldRun
            checked = true
        }
    }

}
