package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteBufferUtil {
    /** Reads the stream to its end. */
    public static ByteBuffer readToByteBuffer(InputStream input) throws IOException {
        return ByteBuffer.wrap(input.readAllBytes());
    }
}
