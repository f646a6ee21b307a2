package unnamed;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/** Reads an image's type from its header; the statics ask a list of parsers in turn. */
public interface ImageTypeParser {
    ImageHeaderParser$ImageType getType(ByteBuffer buffer) throws IOException;

    ImageHeaderParser$ImageType getType(InputStream input, ArrayPool pool) throws IOException;

    /** The first known type a parser reports, read from the buffer's start each time. */
    static ImageHeaderParser$ImageType getTypeFromBuffer(List<ImageTypeParser> parsers, ByteBuffer buffer) {
        try {
            for (ImageTypeParser parser : parsers) {
                ImageHeaderParser$ImageType type = parser.getType(buffer.duplicate());
                if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                    return type;
                }
            }
        } catch (IOException e) {
            // a header that cannot be read has no known type
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }

    /** As getTypeFromBuffer, rewinding the stream to its start for each parser. */
    static ImageHeaderParser$ImageType getTypeFromStream(List<ImageTypeParser> parsers, InputStream input, ArrayPool pool) {
        if (!input.markSupported()) {
            input = new BufferedInputStream(input);
        }
        input.mark(5242880);
        try {
            for (ImageTypeParser parser : parsers) {
                ImageHeaderParser$ImageType type = parser.getType(input, pool);
                input.reset();
                if (type != ImageHeaderParser$ImageType.UNKNOWN) {
                    return type;
                }
            }
        } catch (IOException e) {
            // a header that cannot be read has no known type
        }
        return ImageHeaderParser$ImageType.UNKNOWN;
    }
}
