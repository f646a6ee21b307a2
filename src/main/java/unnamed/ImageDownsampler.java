package unnamed;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

/**
 * Several classes merged under one name; type selects the role: 0 the drawer toggle's toolbar
 * delegate, 29 the HLS playlist-parser filter, and the image downsampler.
 */
public final class ImageDownsampler implements PlaylistParserFactory {
    public final int type;
    /** Type 0: the toolbar whose navigation button the drawer toggle drives. */
    public Toolbar toolbar;
    /** Type 29: the parser factory whose master playlists keep only the variants in streamKeys. */
    public PlaylistParserFactory parserFactory;
    public List streamKeys;
    /** The image downsampler: the header parsers, and the pool they read with. */
    public java.util.ArrayList<ImageTypeParser> parsers;
    public ArrayPool arrayPool;

    public ImageDownsampler(Toolbar toolbar) {
        this.type = 0;
        this.toolbar = toolbar;
    }

    public ImageDownsampler(int type, PlaylistParserFactory parserFactory, List streamKeys) {
        this.type = type;
        this.parserFactory = parserFactory;
        this.streamKeys = streamKeys;
    }

    /** Type 29: the playlist as parserFactory gives it, less the variants whose index is no key. */
    @Override
    public Playlist parse(String uri, String text) throws PlaybackException {
        Playlist playlist = parserFactory.parse(uri, text);
        for (int i = playlist.variants.size() - 1; i >= 0; i--) {
            if (!streamKeys.contains(i)) {
                playlist.variants.remove(i);
            }
        }
        return playlist;
    }

    /** Type 0: the navigation button's description from a string resource. */
    public void setNavigationDescription(int resId) {
        toolbar.setNavigationContentDescription(resId);
    }

    /** The image downsampler: decodes the source, scaled to width x height when both are positive. */
    public static DecodedResource decodeSource(android.graphics.ImageDecoder.Source source, int width, int height,
            DecodeOptions options) throws java.io.IOException {
        return new DecodedResource(android.graphics.ImageDecoder.decodeDrawable(source, (decoder, info, src) -> {
            if (width > 0 && height > 0) {
                decoder.setTargetSize(width, height);
            }
        }));
    }
}
