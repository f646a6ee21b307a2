/*
 * Parses HLS playlist text into a Playlist through the default parse method, which reads the text
 * in one pass over its lines. The first line must start with #EXTM3U. Tag lines set the target
 * duration, media sequence, end flag and the current segment duration. Each URI line is resolved
 * against the playlist's own uri and stored as a variant when it follows #EXT-X-STREAM-INF, and as
 * a segment otherwise.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Makes HLS playlists from their text; the default reads the tags that audio playback needs. */
public interface PlaylistParserFactory {
    /** The playlist at uri; text that is no playlist gives PlaybackException 3002. */
    default Playlist parse(String uri, String text) throws PlaybackException {
        Playlist playlist = new Playlist();
        // Empty text splits into one empty line, so lines[0] exists and the header check rejects
        // it.
        String[] lines = text.split("\r?\n");
        if (!lines[0].trim().startsWith("#EXTM3U")) {
            throw new PlaybackException("Not an HLS playlist: " + uri, null, 3002);
        }
        boolean variant = false;
        long durationUs = 0L;
        try {
            for (String line : lines) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (line.startsWith("#EXTINF:")) {
                    // "#EXTINF:10.5,Title" gives "10.5" and then 10500000 µs; the value carries
                    // over to later segments until the next #EXTINF.
                    durationUs = (long) (Double.parseDouble(line.substring(8).split(",")[0]) * 1000000);
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    // The prefix is 22 characters long; seconds become µs, so 6 becomes 6000000.
                    playlist.targetDurationUs = Long.parseLong(line.substring(22).trim()) * 1000000;
                } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    playlist.mediaSequence = Long.parseLong(line.substring(22).trim());
                } else if (line.equals("#EXT-X-ENDLIST")) {
                    playlist.endList = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    // A relative line such as "seg1.aac" is made absolute against the playlist
                    // uri; a bad uri throws IllegalArgumentException, which is caught below.
                    String resolved = URI.create(uri).resolve(line).toString();
                    if (variant) {
                        playlist.variants.add(resolved);
                    } else {
                        playlist.segments.add(resolved);
                        playlist.durationsUs.add(durationUs);
                    }
                    // Only the URI line right after a #EXT-X-STREAM-INF is treated as a variant.
                    variant = false;
                }
            }
        } catch (IllegalArgumentException e) {
            throw new PlaybackException("Malformed HLS playlist: " + uri, e, 3002);
        }
        return playlist;
    }

    /** A master playlist's variant URIs, or a media playlist's segments with their durations. */
    final class Playlist {
        public final List<String> variants = new ArrayList<>();
        public final List<String> segments = new ArrayList<>();
        public final List<Long> durationsUs = new ArrayList<>();
        public long mediaSequence;
        public long targetDurationUs;
        public boolean endList;
    }
}
