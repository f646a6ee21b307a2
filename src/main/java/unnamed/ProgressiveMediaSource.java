/*
 * Plays an HTTP audio stream by reading the response in pieces of up to 4096 bytes. Each piece
 * goes onto the loader's buffer as a Chunk tagged with the stream's byte rate. The first piece is
 * sniffed before anything is queued. When icy-metaint is set, a metadata block follows every
 * metaint audio bytes, and its StreamTitle is queued as a MetadataEvent. Reading ends when the
 * stream ends.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

/**
 * A plain HTTP audio stream (MP3, AAC, SHOUTcast, Icecast). Its audio plays at the icy-br bit
 * rate (128 kbit/s when not given); with icy-metaint, each StreamTitle becomes a MetadataEvent.
 */
public final class ProgressiveMediaSource extends BaseMediaSource {
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';", Pattern.DOTALL);
    public final ExtractorFactoryAdapter extractorFactory;

    public ProgressiveMediaSource(MediaItem mediaItem, HttpSourceFactory dataSourceFactory, ExtractorFactoryAdapter extractorFactory,
                                  RequestConfig drmConfig, LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        super(mediaItem, dataSourceFactory);
        this.extractorFactory = extractorFactory;
    }

    @Override
    protected void load(Loader loader, String uri) throws PlaybackException, IOException, InterruptedException {
        try (Response response = dataSourceFactory.open(loader, uri, true)) {
            int metaInterval = headerInt(response, "icy-metaint", 0);
            // icy-br is in kbit/s, and times 125 gives bytes per second: 128 becomes 16000.
            int bytesPerSecond = headerInt(response, "icy-br", 128) * 125;
            DataInputStream in = new DataInputStream(response.body().byteStream());
            byte[] buffer = new byte[4096];
            int untilMetadata = metaInterval;
            boolean sniffed = false;
            while (true) {
                // With a metadata interval, each read stops at the next metadata block, so no
                // Chunk holds metadata bytes.
                int length = in.read(buffer, 0, metaInterval > 0 ? Math.min(buffer.length, untilMetadata) : buffer.length);
                if (length < 0) {
                    return;
                }
                // Only the first piece is checked; an unrecognized format fails with 3001.
                if (!sniffed && !extractorFactory.extractorsFactory.sniff(buffer, length)) {
                    throw new PlaybackException("Unrecognized stream: " + uri, null, 3001);
                }
                sniffed = true;
                // The buffer is copied because the next read overwrites it.
                loader.buffer.put(new Chunk(Arrays.copyOf(buffer, length), bytesPerSecond));
                if (metaInterval > 0 && (untilMetadata -= length) == 0) {
                    untilMetadata = metaInterval;
                    // The length byte counts 16-byte units, so 2 means 32 bytes; end of stream
                    // gives -1 and so -16, caught below; 0 gives no title.
                    int metadataLength = in.read() * 16;
                    if (metadataLength < 0) {
                        return;
                    }
                    byte[] metadata = new byte[metadataLength];
                    in.readFully(metadata);
                    // "StreamTitle='A - B';" yields "A - B"; the non-greedy match stops at the
                    // first "';".
                    Matcher title = STREAM_TITLE.matcher(new String(metadata, StandardCharsets.UTF_8));
                    if (title.find()) {
                        loader.buffer.put(new MetadataEvent(title.group(1)));
                    }
                }
            }
        }
    }

    private static int headerInt(Response response, String name, int fallback) {
        try {
            // A missing header parses "" and falls back; "128,128" gives 128.
            return Integer.parseInt(response.header(name, "").split(",")[0].trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
