/* Stand-in for Glide's ImageHeaderParser (not served here): the image types a header parser can report. */
package com.bumptech.glide.load;

public interface ImageHeaderParser {
    enum ImageType {
        ANIMATED_WEBP,
        ANIMATED_AVIF,
        UNKNOWN
    }
}
