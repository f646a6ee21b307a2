package unnamed

import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** A preferences store for Java callers; inEdit is set while an edit (SuspendWork kind 3) runs. */
class JavaDataStorage {
    @JvmField
    val inEdit = AtomicBoolean(false)
    @JvmField
    val store = Store()

    /** Holds the current snapshot; update replaces it with the transform's result, frozen. */
    class Store {
        @Volatile
        @JvmField
        var current = MutableSnapshot(LinkedHashMap(), true)

        fun update(transform: Function2<Any?, Any?, Any?>, continuation: Continuation<Any?>): Any? = suspend {
            val next = suspendCoroutineUninterceptedOrReturn<Any?> {
                SuspendWork(transform, null, 5).invoke(current, it)
            } as MutableSnapshot
            current = next
            next
        }.startCoroutineUninterceptedOrReturn(continuation)
    }
}

/** Preference values. frozen holds an AtomicBoolean, set once a store has published the snapshot. */
class MutableSnapshot(private val map: MutableMap<Any?, Any?>, frozen: Boolean) {
    @JvmField
    val frozen = AtomicHolder(AtomicBoolean(frozen))

    fun asMap(): Map<Any?, Any?> = Collections.unmodifiableMap(map)

    /** Sets a value, or removes it when null; a frozen snapshot can't be changed. */
    operator fun set(key: Any?, value: Any?) {
        check(!(frozen.value as AtomicBoolean).get()) { "A published snapshot can't be changed" }
        if (value == null) map.remove(key) else map[key] = value
    }
}

/** A Java caller's edit of a snapshot. */
fun interface EditAction {
    fun edit(snapshot: MutableSnapshot)
}

/** Runs action on the snapshot it is invoked with; type 1, the only one built, holds an EditAction. */
class SuspendBlock(@JvmField val action: Any?, completion: Continuation<Any?>?, type: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(snapshot: Any?, continuation: Any?): Any? {
        (action as EditAction).edit(snapshot as MutableSnapshot)
        return Unit
    }
}
