/* Stand-in for Glide's ImageHeaderParser.ImageType (not served here): the image types a header parser can report. */
package com.bumptech.glide.load;

public enum ImageHeaderParser$ImageType {
    ANIMATED_WEBP,
    ANIMATED_AVIF,
    UNKNOWN
}
