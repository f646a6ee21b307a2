package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.io.IOException
import java.util.function.Supplier
import kotlin.coroutines.Continuation

/**
 * Moves keysToMigrate (every key when null) out of the SharedPreferences file prefsName into new
 * data through migrateAction. Afterwards MigrateKeysContinuation removes them, deleting the file
 * once it is empty if a context is given.
 */
class PrefsMigration(
    @JvmField val context: Context?,
    @JvmField val prefsName: String,
    @JvmField val keysToMigrate: MutableSet<String>?,
    @JvmField val prefsProvider: Supplier<SharedPreferences>,
    @JvmField val migrateAction: MigrateAction
) {
    /** True while the file holds a key to migrate; it answers at once. */
    fun shouldMigrate(data: Any?, continuation: Continuation<Any?>): Any? {
        val prefs = prefsProvider.get()
        val keys = keysToMigrate ?: return prefs.all.isNotEmpty()
        return keys.any { prefs.contains(it) }
    }

    fun interface MigrateAction {
        fun applyMigration(view: PrefsView, data: Any?, continuation: Continuation<Any?>): Any?
    }
}

/** The file being migrated, and the keys the migration takes from it (every key when null). */
class PrefsView(@JvmField val prefs: SharedPreferences, @JvmField val keys: Set<String>?)

object PrefsFiles {
    /** Deletes the SharedPreferences file name. */
    @JvmStatic
    fun delete(context: Context, name: String) {
        if (!context.deleteSharedPreferences(name)) throw IOException("Unable to delete SharedPreferences: $name")
    }
}
