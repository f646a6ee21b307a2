/*
 * load fetches the media playlist through playlistTracker and downloads each segment not yet sent.
 * It checks each segment with extractorFactory.sniff and queues it on loader.buffer as a Chunk.
 * nextSequence, the media sequence number of the next segment to send, survives reloads, so
 * segments that were already sent are skipped.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Response;

/**
 * An HLS stream: the segments of PlaylistTracker's media playlist in order, each playing at its
 * length over its duration; a live playlist (no #EXT-X-ENDLIST) is reloaded for new segments.
 */
public final class HlsStreamSource extends BaseMediaSource {
    public final SharedCallback extractorFactory;
    public final PlaylistTracker playlistTracker;

    public HlsStreamSource(MediaItem mediaItem, HttpSourceFactory dataSourceFactory, SharedCallback extractorFactory,
                           Object compositeSequenceableLoaderFactory, RequestConfig drmConfig,
                           LoadErrorHandlingPolicy loadErrorHandlingPolicy, PlaylistTracker playlistTracker,
                           long elapsedRealtimeOffsetMs, boolean allowChunklessPreparation, int metadataType) {
        super(mediaItem, dataSourceFactory);
        this.extractorFactory = extractorFactory;
        this.playlistTracker = playlistTracker;
    }

    @Override
    protected void load(Loader loader, String uri) throws PlaybackException, IOException, InterruptedException {
        // It starts at -1, so the max below begins at the first playlist's own first segment.
        long nextSequence = -1;
        while (true) {
            PlaylistParserFactory.Playlist playlist = playlistTracker.loadMediaPlaylist(loader, uri);
            // If the playlist window has moved past segments that were never fetched, they are
            // skipped.
            nextSequence = Math.max(nextSequence, playlist.mediaSequence);
            // The loop starts at nextSequence's index in this playlist; for example, mediaSequence
            // 10 and nextSequence 12 start at index 2.
            for (int i = (int) (nextSequence - playlist.mediaSequence); i < playlist.segments.size(); i++, nextSequence++) {
                byte[] data;
                try (Response response = dataSourceFactory.open(loader, playlist.segments.get(i), false)) {
                    data = response.body().bytes();
                }
                // A segment in no format the extractors recognise stops the stream with a
                // PlaybackException.
                if (!extractorFactory.sniff(data, data.length)) {
                    throw new PlaybackException("Unrecognized segment: " + playlist.segments.get(i), null, 3001);
                }
                // The duration is clamped to at least 1 µs so the division below cannot be by
                // zero.
                long durationUs = Math.max(1, playlist.durationsUs.get(i));
                // The second argument is bytes per second; for example, 500000 bytes over 4000000
                // µs gives 125000.
                loader.buffer.put(new Chunk(data, (int) (data.length * 1000000L / durationUs)));
            }
            // A playlist that has its end list is complete, so load returns after that playlist's
            // last segment.
            if (playlist.endList) {
                return;
            }
            // Waits half the target duration before reloading, at least 500 ms; for example,
            // 6000000 µs gives 3000 ms.
            Thread.sleep(Math.max(500, playlist.targetDurationUs / 2000));
        }
    }
}
