package unnamed;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;

import okhttp3.Call;

/**
 * A source of one stream. prepare() starts a Loader thread that fills its buffer, in stream
 * order, with audio Chunks and MetadataEvents, then END, or the PlaybackException that stopped the load.
 */
public abstract class BaseMediaSource {
    public static final Object END = new Object();
    public final MediaItem mediaItem;
    public final HttpSourceFactory dataSourceFactory;

    protected BaseMediaSource(MediaItem mediaItem, HttpSourceFactory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    public final Loader prepare() {
        Loader loader = new Loader(this);
        loader.start();
        return loader;
    }

    /** Reads the stream at uri into loader.buffer. */
    protected abstract void load(Loader loader, String uri) throws PlaybackException, IOException, InterruptedException;

    /** Audio bytes that play at bytesPerSecond; offset counts those already played. */
    public static final class Chunk {
        public final byte[] data;
        public final int bytesPerSecond;
        public int offset;

        public Chunk(byte[] data, int bytesPerSecond) {
            this.data = data;
            this.bytesPerSecond = Math.max(1, bytesPerSecond);
        }
    }

    public static final class Loader extends Thread {
        public final ArrayBlockingQueue<Object> buffer = new ArrayBlockingQueue<>(32);
        public final BaseMediaSource source;
        public volatile Call call;
        public volatile boolean released;

        public Loader(BaseMediaSource source) {
            super("Loader");
            this.source = source;
        }

        @Override
        public void run() {
            Object end;
            try {
                source.load(this, source.mediaItem.localConfiguration.uri.toString());
                end = END;
            } catch (PlaybackException e) {
                end = e;
            } catch (IOException | IllegalArgumentException e) {
                // A connection that fails, or a URL that OkHttp can't request.
                end = new PlaybackException("Connection failed", e, 2001);
            } catch (InterruptedException e) {
                return;
            }
            try {
                if (!released) {
                    buffer.put(end);
                }
            } catch (InterruptedException ignored) {
            }
        }

        /** Stops the load: its thread and its connection. */
        public void release() {
            released = true;
            interrupt();
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }
    }
}
