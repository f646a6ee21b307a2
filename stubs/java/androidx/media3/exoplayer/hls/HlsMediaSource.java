/* Stand-in for Media3's HlsMediaSource (not served here): its Factory with the defaults RadioService reads. */
package androidx.media3.exoplayer.hls;

import unnamed.HttpSourceFactory;
import unnamed.LoadErrorHandlingPolicy;
import unnamed.PlaylistParserFactory;
import unnamed.SharedCallback;

public final class HlsMediaSource {
    public static final class Factory {
        public final HttpSourceFactory hlsDataSourceFactory;
        public SharedCallback extractorFactory;
        public boolean parseSubtitlesDuringExtraction = true;
        public PlaylistParserFactory playlistParserFactory = new PlaylistParserFactory() {
        };
        public LoadErrorHandlingPolicy loadErrorHandlingPolicy = new LoadErrorHandlingPolicy(19);
        /** One audio stream: no loaders to combine. */
        public Object compositeSequenceableLoaderFactory;
        public long elapsedRealtimeOffsetMs = -9223372036854775807L;
        public boolean allowChunklessPreparation = true;
        /** 1: timed ID3 metadata. */
        public int metadataType = 1;

        public Factory(HttpSourceFactory dataSourceFactory) {
            this.hlsDataSourceFactory = dataSourceFactory;
        }
    }
}
