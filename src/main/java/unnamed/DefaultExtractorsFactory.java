package unnamed;

import java.nio.charset.StandardCharsets;

/** The extractors for progressive streams: MPEG audio and ADTS frames, ID3-tagged audio, Ogg, FLAC, MPEG-TS and MP4. */
public final class DefaultExtractorsFactory {
    /** Whether the first bytes of a stream are in a container these extractors read. */
    public boolean sniff(byte[] data, int length) {
        String head = new String(data, 0, Math.min(length, 8), StandardCharsets.ISO_8859_1);
        if (head.startsWith("ID3") || head.startsWith("OggS") || head.startsWith("fLaC") || head.startsWith("G")
                || head.startsWith("ftyp", 4) || head.startsWith("styp", 4)) {
            return true;
        }
        // A frame sync (11 set bits) of MPEG audio or ADTS; the stream may start inside a frame.
        for (int i = 0; i + 1 < length; i++) {
            if ((data[i] & 0xFF) == 0xFF && (data[i + 1] & 0xE0) == 0xE0) {
                return true;
            }
        }
        return false;
    }
}
