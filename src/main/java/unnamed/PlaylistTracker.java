package unnamed;

import java.io.IOException;

import okhttp3.Response;

/** Loads an HLS stream's media playlist: a master playlist's first variant, or the playlist itself. */
public final class PlaylistTracker {
    public final HttpSourceFactory dataSourceFactory;
    public final PlaylistParserFactory parserFactory;
    private String mediaPlaylistUri;

    public PlaylistTracker(HttpSourceFactory dataSourceFactory, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
                           PlaylistParserFactory parserFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.parserFactory = parserFactory;
    }

    /** Loads the media playlist of the stream at uri, again on each call. */
    public PlaylistParserFactory.Playlist loadMediaPlaylist(BaseMediaSource.Loader loader, String uri) throws PlaybackException, IOException {
        if (mediaPlaylistUri == null) {
            mediaPlaylistUri = uri;
        }
        PlaylistParserFactory.Playlist playlist;
        try (Response response = dataSourceFactory.open(loader, mediaPlaylistUri, false)) {
            playlist = parserFactory.parse(mediaPlaylistUri, response.body().string());
        }
        if (playlist.variants.isEmpty()) {
            return playlist;
        }
        mediaPlaylistUri = playlist.variants.get(0);
        return loadMediaPlaylist(loader, mediaPlaylistUri);
    }
}
