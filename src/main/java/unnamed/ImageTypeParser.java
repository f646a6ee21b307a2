package unnamed;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/** Reads an image's type from its header; the statics ask a list of parsers in turn. */
public interface ImageTypeParser {
    ImageType getType(ByteBuffer buffer) throws IOException;

    ImageType getType(InputStream input, ArrayPool pool) throws IOException;

    /** The first known type a parser reports, read from the buffer's start each time. */
    static ImageType getTypeFromBuffer(List<ImageTypeParser> parsers, ByteBuffer buffer) {
        try {
            for (ImageTypeParser parser : parsers) {
                ImageType type = parser.getType(buffer.duplicate());
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
            }
        } catch (IOException e) {
            // a header that cannot be read has no known type
        }
        return ImageType.UNKNOWN;
    }

    /** As getTypeFromBuffer, rewinding the stream to its start for each parser. */
    static ImageType getTypeFromStream(List<ImageTypeParser> parsers, InputStream input, ArrayPool pool) {
        if (!input.markSupported()) {
            input = new BufferedInputStream(input);
        }
        input.mark(5242880);
        try {
            for (ImageTypeParser parser : parsers) {
                ImageType type = parser.getType(input, pool);
                input.reset();
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
            }
        } catch (IOException e) {
            // a header that cannot be read has no known type
        }
        return ImageType.UNKNOWN;
    }
}
