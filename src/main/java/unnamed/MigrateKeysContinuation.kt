/*
 * Two coroutine bodies chosen by type: type 0 removes a migration's keys from its
 * SharedPreferences and deletes the preferences file when nothing is left, while type 1 invokes a
 * SuspendTask and returns its result. create rebuilds the same type for a new completion. Label 1
 * marks that the body already ran, so a resume only rethrows a failure and returns Unit or the
 * task's result.
 */
package unnamed

import android.content.SharedPreferences
import kotlin.coroutines.Continuation

class MigrateKeysContinuation(
    @JvmField val target: Any?,
    completion: Continuation<Any?>?,
    @JvmField val type: Int
) : SuspendLambdaBase(1, completion), Function1<Any?, Any?> {

    @JvmField
    var label: Int = 0


    override fun invoke(completion: Any?): Any? {
        return (create(completion as Continuation<Any?>) as MigrateKeysContinuation).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>): Continuation<Any?> {
        when (type) {
            0 -> {
                return MigrateKeysContinuation(target as PrefsMigration, completion, 0)
            }
            else -> {
                return MigrateKeysContinuation(target as SuspendTask, completion, 1)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (type) {
            0 -> {
                val unit = Unit
                if (label != 0) {
                    if (label != 1) {
                        CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultSupport.throwOnFailure(result)
                } else {
                    ResultSupport.throwOnFailure(result)
                    val migration = target as PrefsMigration
                    label = 1

                    val edit = (migration.prefsProvider.get() as SharedPreferences).edit()

                    val keys: MutableSet<*>? = migration.keysToMigrate
                    // Without a key set every entry is cleared; otherwise only the listed keys are
                    // removed.
                    if (keys == null) {
                        edit.clear()
                    } else {
                        for (key in keys) {
                            edit.remove(key as String)
                        }
                    }
                    // commit writes synchronously and reports failure as false, in which case
                    // IoFailures.fail is called and no file deletion or key clearing happens.
                    val success = edit.commit()
                    if (!success) {
                        IoFailures.fail("Unable to delete migrated keys from SharedPreferences.")
                        return null
                    }
                    // The file is deleted only when no entries remain and a context is available.
                    if ((migration.prefsProvider.get() as SharedPreferences).all.isEmpty()) {
                        val applicationContext = migration.context
                        if (applicationContext != null) {
                            val name = migration.prefsName
                            PrefsFiles.delete(applicationContext, name)
                        }
                    }
                    // The set is cleared in place, so any holder of the same set sees it empty
                    // afterward.
                    keys?.clear()
                }
                return unit
            }
            else -> {
                if (label != 0) {
                    if (label == 1) {
                        ResultSupport.throwOnFailure(result)
                        return result
                    }
                    CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                ResultSupport.throwOnFailure(result)
                label = 1
                // If the task suspends, its value arrives on a later resume under label 1 and is
                // returned as is.
                return (target as SuspendTask).invoke(this)
            }
        }
    }
}
