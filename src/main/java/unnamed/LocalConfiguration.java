package unnamed;

import android.net.Uri;

import java.util.List;

/** Where a media item is: its URI, and the stream keys that pick HLS variants. */
public final class LocalConfiguration {
    public final Uri uri;
    public final List streamKeys;

    public LocalConfiguration(Uri uri, List streamKeys) {
        this.uri = uri;
        this.streamKeys = streamKeys;
    }
}
