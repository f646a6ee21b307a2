package unnamed;

import java.io.IOException;

/** Decodes one kind of image source into a resource. */
public interface ResourceDecoder {
    boolean isAnimatedImage(Object source, DecodeOptions options);

    DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException;
}
