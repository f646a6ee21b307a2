/*
 * Answers seek requests for a stream from two parallel 512-entry arrays, positions and timesUs.
 * The constructor derives durationUs from the header's length, scale and rate, and packs a
 * channel-dependent tag with a two-digit index. getSeekPoints turns a time into a frame count,
 * finds the floor entry in positions, and pairs it with the next entry when the time falls between
 * two. getSeekPoint builds each point from one entry.
 */
package unnamed;

import java.math.RoundingMode;

public final class SeekTable {
    public final int headerTag;
    public final StreamHeader format;
    public final long durationUs;
    public final StreamSource dataSource;
    public int frameSize;
    public long lastPositionUs;
    public int seekState;
    public long[] timesUs;
    public int[] positions;
    public int bytesPerFrame;
    public int sampleCount;
    public int bitrate;
    public int sampleRate;
    public final int channelCount;

    public SeekTable(int sampleRate, StreamHeader audioInfo, StreamSource source) {
        int length = audioInfo.length;
        this.format = audioInfo;
        int channels = audioInfo.trackType();
        // Only mono or stereo is accepted, and any other count throws before any field is set.
        Assertions.checkArgument(channels == 1 || channels == 2);
        int channelTag = channels == 2 ? 1667497984 : 1651965952;
        // two ASCII digits of the index, tens digit in the low byte
        sampleRate = (sampleRate % 10 + 48) << 8 | (sampleRate / 10 + 48);
        this.channelCount = channelTag | sampleRate;
        long time = audioInfo.scale * 1000000L;
        // durationUs is length times scale times 1,000,000 divided by rate, rounded down; e.g.
        // length 100, scale 1 and rate 25 give 4,000,000.
        this.durationUs = MediaUtil.scaleValue(length, time, audioInfo.rate, RoundingMode.DOWN);
        this.dataSource = source;
        this.headerTag = channels == 2 ? sampleRate | 0x62640000 : -1;
        this.lastPositionUs = -1;
        this.timesUs = new long[512];
        this.positions = new int[512];
        this.bytesPerFrame = length;
    }

    public final SeekPoint getSeekPoint(int index) {
        // The per-frame duration is integer-divided before the multiply, so its remainder is
        // dropped for every entry.
        return new SeekPoint(this.durationUs / this.bytesPerFrame * this.positions[index], this.timesUs[index]);
    }

    public final SeekPoints getSeekPoints(long timeUs) {
        if (this.seekState == 0) {
            // With seekState 0 the arrays are not consulted, and a single point at lastPositionUs,
            // which starts at -1, is returned twice.
            SeekPoint point = new SeekPoint(0L, this.lastPositionUs);
            return new SeekPoints(point, point);
        } else {
            // E.g. 4,000,000 over 100 frames is 40,000 per frame, so timeUs 130,000 maps to frame
            // 3.
            int framesAtTime = (int)(timeUs / (this.durationUs / this.bytesPerFrame));
            int index = MediaUtil.searchFloor(this.positions, framesAtTime, true, true);
            if (this.positions[index] == framesAtTime) {
                SeekPoint point = this.getSeekPoint(index);
                return new SeekPoints(point, point);
            } else {
                SeekPoint point1 = this.getSeekPoint(index);
                // At the last array slot there is no following entry, so the floor point is
                // returned twice.
                if (index + 1 < this.timesUs.length) {
                    return new SeekPoints(point1, this.getSeekPoint(index + 1));
                } else {
                    return new SeekPoints(point1, point1);
                }
            }
        }
    }
}
