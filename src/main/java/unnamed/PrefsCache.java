package unnamed;

import android.util.LruCache;

/** The cache MainActivity keeps, holding at most maxSize entries. */
public final class PrefsCache extends LruCache<String, Object> {
    public PrefsCache(int maxSize) {
        super(maxSize);
    }
}
