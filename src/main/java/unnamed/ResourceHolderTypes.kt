package unnamed

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.util.LruCache
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock

// The roles ResourceHolder plays and the types its roles work with.

interface ViewAction {
    fun dismissDrawer(view: View): Boolean
}

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuContainer, item: MenuItem): Boolean
}

interface ContentInfoSource {
    fun getSource(): Int

    fun getClip(): ClipData?

    fun getFlags(): Int

    fun getContentInfo(): ContentInfo
}

interface LoaderFactory {
    fun createReader(factories: LoaderFactorySet): ResourceLoader
}

interface AssetFetcherFactory {
    fun openAsset(manager: AssetManager, path: String): AssetFetcher
}

interface ThumbnailQuery {
    fun queryThumbnail(uri: Uri): Cursor?
}

/** Reads an image header: unsigned bytes and big-endian shorts. */
interface ByteReader {
    fun skip(count: Long): Long

    fun readFully(length: Int, buffer: ByteArray): Int

    fun readUnsignedShort(): Int

    fun readByte(): Short
}

interface StreamRewinder {
    fun reset(): Any

    fun resetStream()
}

interface DrmSupport

/** The loader factories a factory may build on. */
interface LoaderFactorySet

interface ResourceLoader

/** Loads through a LoaderCache; type 1. */
class CachedLoader(@JvmField val cache: LoaderCache, type: Int) : ResourceLoader

/** Loads assets through factory; type 0. */
class AssetLoader(type: Int, @JvmField val manager: AssetManager, @JvmField val factory: AssetFetcherFactory) :
    ResourceLoader

/** Keeps up to maxSize loaded entries, dropping the least recently used. */
class LoaderCache(maxSize: Int) : LruCache<Any, Any>(maxSize)

interface AssetFetcher

/** Fetches the asset at path; type 0. */
class AssetPathFetcher(@JvmField val manager: AssetManager, @JvmField val path: String, type: Int) : AssetFetcher

/** A pooled entry: its key and what it holds. */
class PooledEntry {
    @JvmField
    var key: Any? = null
    @JvmField
    var payload: Any? = null
}

/** A buffered stream whose buffer comes from pool; release gives the buffer back and ends the stream. */
class BufferedRewindStream(input: InputStream, private val pool: ArrayPool) : BufferedInputStream(input, 1) {
    init {
        buf = pool.get(65536)
    }

    @Synchronized
    fun release() {
        buf?.let { pool.put(it) }
        buf = null
    }
}

/** End of stream where a reader needed more bytes. */
class EndOfInputException : IOException("Unexpectedly reached end of a file")

class MapHolder(@JvmField val entries: Map<Any?, Any?>)

class TextViewHelper(@JvmField val view: TextView)

class ActivityResultValue(@JvmField val resultCode: Int, @JvmField val data: Intent?)

/** The fragment host: launches waiting for a result, oldest first, and the fragments by who-id. */
class FragmentHost {
    @JvmField
    val pendingLaunches = ArrayDeque<LaunchedFragmentInfo>()
    @JvmField
    val store = Store()

    class Store {
        @JvmField
        val active = HashMap<String, HostedFragment>()

        fun findByWho(who: String): HostedFragment? = active[who]
    }
}

class LaunchedFragmentInfo(@JvmField val who: String, @JvmField val requestCode: Int)

fun interface HostedFragment {
    fun deliverResult(requestCode: Int, resultCode: Int, data: Intent?)
}

class ToolbarMenuListener(@JvmField val toolbar: Toolbar)

class ClickHandlerWrapper(@JvmField val delegate: ToolbarDelegate)

class ToolbarDelegate(@JvmField val windowCallback: Window.Callback)

class MenuProviderEntry(@JvmField val provider: Provider) {
    interface Provider {
        fun onItemSelected(): Boolean

        fun onPrepare()
    }
}

interface SettingsSource

interface LifecycleSource

class TimedEntry(@JvmField val timestamps: LongArray)

object AppLog {
    fun error(tag: String, message: String, error: Throwable) {
        Log.e(tag, message, error)
    }
}

class AudioRenderer(@JvmField val eventDispatcher: AudioEventDispatcher)

/** Posts audio events to listener on handler; with no handler, none are posted. */
class AudioEventDispatcher(@JvmField val handler: Handler?, @JvmField val listener: Listener) {
    fun interface Listener {
        fun onAudioSinkError(error: Exception)
    }
}

/** Type 8, the only one built, tells the dispatcher's listener of an audio sink error. */
class DispatchTask(@JvmField val dispatcher: AudioEventDispatcher, @JvmField val error: Exception, type: Int) :
    Runnable {
    override fun run() {
        dispatcher.listener.onAudioSinkError(error)
    }
}

/** The sign-in store: accounts and options as JSON in one SharedPreferences file, read under lock. */
class SignInStorage(@JvmField val preferences: SharedPreferences) {
    @JvmField
    val lock = ReentrantLock()

    /** The default account's stored JSON, or null when there is none. */
    fun loadDefaultAccount(): String? {
        val id = getString("defaultGoogleSignInAccount")
        return if (id.isNullOrEmpty()) null else getString(buildKey("googleSignInAccount", id))
    }

    fun getString(key: String): String? {
        lock.lock()
        try {
            return preferences.getString(key, null)
        } finally {
            lock.unlock()
        }
    }

    companion object {
        private var instance: SignInStorage? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): SignInStorage = instance
            ?: SignInStorage(context.applicationContext.getSharedPreferences("sign_in_storage", Context.MODE_PRIVATE))
                .also { instance = it }

        @JvmStatic
        fun buildKey(prefix: String, id: String?): String = "$prefix:$id"
    }
}

object MediaIds {
    /** The nil uuid: no particular DRM scheme. */
    @JvmField
    val defaultScheme = UUID(0L, 0L)
}

interface MediaDecoder
