/*
 * Wraps a single untyped value whose meaning is fixed by the type code chosen at construction, and
 * implements many unrelated interfaces on top of it. Each method casts value to the kind it
 * expects, so a method only works on an instance built for it, and a mismatched call fails with
 * ClassCastException. The methods fall into groups: stream reading with mark and reset over an
 * InputStream, menu and drawer callbacks over toolbar views, a flow collection step, pooled
 * entries in a deque, preference, audio and sign-in helpers, and thin accessors over ContentInfo.
 * The companion keeps one sign-in instance created from the application context.
 */
package unnamed

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.json.JSONException

class ResourceHolder : ViewAction, MenuCallback, ContentInfoSource, LoaderFactory, AssetFetcherFactory, ThumbnailQuery,
    ByteReader, ResultCallback, StreamRewinder, MenuModeCallback, FlowSource, DrmSupport {

    @JvmField
    val type: Int
    @JvmField
    var value: Any? = null

    /**
     * Type 9 gets a LoaderCache(17), type 7 gets the LinkedHashMap used by onPreferenceChanged,
     * type 25 gets no value, and every other code gets an empty ArrayDeque that serves as the pool
     * for recycle.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            9 -> value = LoaderCache(17)
            7 -> value = LinkedHashMap<Any?, Any?>()
            25 -> value = null
            else -> value = ArrayDeque<Any?>(0)
        }
    }

    /**
     * Key and payload are cleared before pooling so a pooled entry keeps nothing alive; the lock
     * on this guards the ArrayDeque, which is not thread-safe.
     */
    fun recycle(entry: PooledEntry) {
        synchronized(this) {
            entry.key = null
            entry.payload = null
            (value as ArrayDeque<Any?>).offer(entry)
        }
    }

    constructor(stream: InputStream, pool: ArrayPool) {
        type = 17
        val rewindStream = BufferedRewindStream(stream, pool)
        value = rewindStream
        // Marks the start of the stream so reset can rewind to it, within a read limit of 5242880.
        rewindStream.mark(5242880)
    }


    constructor(holder: MapHolder) {
        type = 16
        // The map is copied before wrapping, so later changes to holder.entries do not show
        // through.
        val hashMap = HashMap(holder.entries)
        value = Collections.unmodifiableMap(hashMap)
    }

    constructor(view: TextView) {
        type = 13
        value = TextViewHelper(view)
    }

    override fun onActivityResult(result: Any?) {
        val resultValue: ActivityResultValue = result as ActivityResultValue
        val host: FragmentHost = value as FragmentHost
        // Results are matched to launches in order: the oldest pending launch supplies the
        // fragment's who and request code.
        val pollFirst = host.pendingLaunches.pollFirst() as LaunchedFragmentInfo?
        if (pollFirst == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who: String = pollFirst.who
        val requestCode: Int = pollFirst.requestCode
        val fragment: HostedFragment? = host.store.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            return
        }
        fragment.deliverResult(requestCode, resultValue.resultCode, resultValue.data)
    }

    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    override fun getClip(): ClipData? {
        return (value as ContentInfo).clip
    }

    /**
     * Only type 2 handles items. Menu providers are asked in order, and the first that returns
     * true consumes the item; otherwise the toolbar's own click listener decides through its
     * window callback with feature id 0. Returns false when the ActionMenuView has no listener.
     */
    override fun onMenuItemSelected(
        menu: MenuContainer,
        item: MenuItem
    ): Boolean {
        var handled = false
        when (type) {
            2 -> {
                val listener = (value as ActionMenuView).onMenuItemClickListener
                if (listener != null) {
                    val toolbar: Toolbar = (listener as ToolbarMenuListener).toolbar as Toolbar
                    val iterator = (toolbar.menuHostHelper.menuProviders as CopyOnWriteArrayList<*>).iterator()
                    var consumed = false
                    while (true) {
                        if (!iterator.hasNext()) {
                            val clickHandler = toolbar.onMenuItemClickListener
                            consumed = if (clickHandler != null) {
                                ((clickHandler as ClickHandlerWrapper).delegate as ToolbarDelegate)
                                    .windowCallback.onMenuItemSelected(0, item)
                            } else {
                                false
                            }
                            break
                        }
                        if ((iterator.next() as MenuProviderEntry).provider.onItemSelected()) {
                            consumed = true
                            break
                        }
                    }
                    if (consumed) {
                        handled = true
                    }
                    return handled
                }
                return handled
            }
            else -> return false
        }
    }

    /**
     * Type 4 builds an asset loader over the AssetManager; any other type assumes value is a
     * LoaderCache, as type 9 sets up.
     */
    override fun createReader(factories: LoaderFactorySet): ResourceLoader {
        return when (type) {
            4 -> AssetLoader(0, value as AssetManager, this)
            else -> CachedLoader(value as LoaderCache, 1)
        }
    }

    fun getSettings(): SettingsSource {
        return (value as SettingsSource)
    }

    override fun reset(): Any {
        return (value as BufferedRewindStream).apply { reset() }
    }

    /**
     * When skip makes no progress, one byte is read to tell the end of the stream from a stream
     * that simply would not skip. For count 10 with skips of 4, then 0 (one byte read), then 5,
     * remaining goes 10, 6, 5, 0 and 10 is returned; a negative count returns 0.
     */
    override fun skip(count: Long): Long {
        val stream: InputStream = value as InputStream
        if (count < 0L) {
            return 0L
        }
        var remaining: Long = count
        while (remaining > 0L) {
            var skipped: Long = stream.skip(remaining)
            if (skipped <= 0) {
                if (stream.read() == -1) {
                    break
                }
                skipped = 1L
            }
            remaining -= skipped
        }
        return count - remaining
    }

    /**
     * Loops until length bytes are read or the stream ends. A short read returns the partial
     * count, for example 3 when 8 are asked and 3 remain, and only an end before any byte throws.
     */
    override fun readFully(length: Int, buffer: ByteArray): Int {
        var total: Int = 0
        var read: Int = 0
        while (total < length) {
            read = (value as InputStream).read(buffer, total, length - total)
            if (read == -1)
                break
            total += read
        }
        if (total == 0 && read == -1)
            throw EndOfInputException()
        return total
    }

    /**
     * Big-endian: the first byte is the high byte, so bytes 0x01 then 0x02 give 258. Since
     * readByte returns 0 to 255, the result lies in 0 to 65535.
     */
    override fun readUnsignedShort(): Int {
        return (readByte().toInt() shl 8) or (readByte().toInt())
    }

    override fun resetStream() {
        (value as BufferedRewindStream).release()
    }

    override fun getFlags(): Int {
        return (value as ContentInfo).flags
    }

    /**
     * Closes the drawer with animation only when it is open and its lock mode is not 2, and
     * reports whether it closed it.
     */
    override fun dismissDrawer(view: View): Boolean {
        val drawer: DrawerLayout = value as DrawerLayout
        if (DrawerLayout.isDrawerOpen(view)) {
            if (drawer.getDrawerLockMode(view) != 2) {
                drawer.closeDrawer(view, true)
                return true
            }
        }
        return false
    }

    /**
     * Selects the _data column of thumbnails whose kind is 1 and whose image_id is the URI's last
     * path segment; the resolver may return null.
     */
    override fun queryThumbnail(uri: Uri): Cursor? {
        val selectionArgs = arrayOf(uri.lastPathSegment)
        return (value as ContentResolver).query(
            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
            projection,
            "kind = 1 AND image_id = ?",
            selectionArgs,
            null)
    }

    override fun readByte(): Short {
        val read = (value as InputStream).read()
        return if (read == -1) {
            throw EndOfInputException()
        } else read.toShort()
    }

    override fun getContentInfo(): ContentInfo {
        return value as ContentInfo
    }

    override fun toString(): String {
        return when (type) {
            8 -> {
                "ContentInfoCompat{${value as ContentInfo}}"
            }
            else -> {
                super.toString()
            }
        }
    }

    fun getDrmSchemeUuid(): UUID {
        return MediaIds.defaultScheme
    }

    fun onSettingsChanged(source: LifecycleSource) {
    }

    /**
     * Type 2 forwards to the ActionMenuView's callback if one is set. Otherwise value is a
     * Toolbar: its menu providers get onPrepare only while no overflow menu is showing, and the
     * toolbar's own callback is then told.
     */
    override fun onMenuModeChange(menu: MenuContainer) {
        when (type) {
            2 -> {
                val callback = (value as ActionMenuView).menuBuilderCallback
                if (callback != null) {
                    callback.onMenuModeChange(menu)
                }
            }
            else -> {
                val toolbar: Toolbar = value as Toolbar
                val presenter = toolbar.menuView.presenter
                if (presenter == null || !presenter.isOverflowShowing()) {
                    val iterator: Iterator<MenuProviderEntry> =
                        (toolbar.menuHostHelper.menuProviders as CopyOnWriteArrayList<MenuProviderEntry>).iterator()
                    while (iterator.hasNext()) {
                        iterator.next().provider.onPrepare()
                    }
                }
                val modeListener = toolbar.menuBuilderCallback
                modeListener?.onMenuModeChange(menu)
            }
        }
    }

    override fun handle(collector: ValueCollector, continuation: ContinuationBase): Any? {
        val state: CollectContinuation
        // A set top bit marks a resumed call reusing the caller's CollectContinuation, and
        // clearing it restores the saved label; any other continuation gets fresh state.
        if (continuation is CollectContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            state = continuation
        } else {
            state = CollectContinuation(this, continuation)
        }
        val result = state.result
        val unit = Unit
        val checked: ContinuationBase
        // Label 1 resumes after the block suspended; every exit from here on, normal or thrown,
        // calls releaseIntercepted on the CheckedCollector.
        if (state.label != 0) {
            if (state.label != 1) {
                CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            checked = state.safeCollector
            try {
                ResultSupport.throwOnFailure(result)
            } catch (th: Throwable) {
                checked.releaseIntercepted()
                throw th
            }
        } else {
            ResultSupport.throwOnFailure(result)
            // The collector is wrapped in a CheckedCollector with the state's context, and the
            // block held in value receives it.
            val safeCollector = CheckedCollector(collector, state.context)
            val outcome: Any? = try {
                state.safeCollector = safeCollector
                state.label = 1
                (value as Function2<Any?, Any?, Any?>).invoke(safeCollector, state)
            } catch (th: Throwable) {
                safeCollector.releaseIntercepted()
                throw th
            }
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            checked = safeCollector
        }
        checked.releaseIntercepted()
        return unit
    }

    fun onPreferenceChanged(entry: TimedEntry) {
        val entries: LinkedHashMap<Any?, Any?> = value as LinkedHashMap<Any?, Any?>
        val times: LongArray = entry.timestamps
        // Entries are keyed by their first timestamp. One with no timestamps is ignored, and a
        // later entry with an already seen key does not replace the first.
        val hasEntries: Boolean = times.isEmpty() != true
        if (hasEntries == true) {
            if (entries.containsKey(times[0]) != true) {
                entries[entry.timestamps[0]] = entry
            }
        }
    }

    fun onDrmEvent(source: LifecycleSource) {}

    fun onAudioSinkError(error: Exception) {
        AppLog.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher: AudioEventDispatcher = (value as AudioRenderer).eventDispatcher
        val handler: Handler? = dispatcher.handler
        // Without a handler the error is only logged.
        if (handler != null) {
            handler.post(DispatchTask(dispatcher, error, 8))
        }
    }

    /**
     * Clearing runs under both this instance's monitor and the storage lock; apply schedules the
     * disk write without waiting for it.
     */
    @Synchronized
    fun clearPreferences() {
        val storage: SignInStorage = value as SignInStorage
        val lock: ReentrantLock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    fun getDecoder(): MediaDecoder? {
        return null
    }

    fun getVersion(): Int {
        return 1
    }

    override fun openAsset(manager: AssetManager, path: String): AssetFetcher {
        return AssetPathFetcher(manager, path, 0)
    }

    companion object {
        @JvmField
        val projection = arrayOf("_data")
        @JvmField
        var instance: ResourceHolder? = null

        /**
         * The first call creates the instance from the application context, and later calls return
         * it whatever context they pass.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ResourceHolder {
            val applicationContext = context.applicationContext
            synchronized(ResourceHolder::class.java) {
                return instance ?: ResourceHolder(applicationContext).also {
                    instance = it
                }
            }
        }

    }

    /**
     * Loads the stored default account and, when an account id is present, looks up the options
     * stored under a key built from that id and parses them.
     */
    constructor(context: Context) {
        type = 0
        val storage = SignInStorage.getInstance(context)
        value = storage
        storage.loadDefaultAccount()
        val accountId = storage.getString("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(accountId)) {
            val options = storage.getString(SignInStorage.buildKey("googleSignInOptions", accountId))
            if (options != null) {
                try {
                    GoogleSignInOptions.fromJson(options)
                } catch (e: JSONException) {
                    // Stored options that fail to parse are ignored.
                }
            }
        }
    }

    constructor(uuid: UUID, version: Int, data: ByteArray, keyIds: Array<UUID>) {
        type = 22
        value = uuid
    }

    constructor(info: ContentInfo) {
        type = 8
        value = info
    }

}
