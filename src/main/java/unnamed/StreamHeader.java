package unnamed;

/** A stream's header: its FourCC type and its length in frames of scale / rate seconds each. */
public final class StreamHeader {
    public final int streamType;
    public final int scale;
    public final int rate;
    public final int length;

    public StreamHeader(int streamType, int scale, int rate, int length) {
        this.streamType = streamType;
        this.scale = scale;
        this.rate = rate;
        this.length = length;
    }

    /** 'auds' is audio (1), 'vids' video (2), anything else unknown (-1); FourCCs read little-endian. */
    public int trackType() {
        return streamType == 0x73647561 ? 1 : streamType == 0x73646976 ? 2 : -1;
    }
}
