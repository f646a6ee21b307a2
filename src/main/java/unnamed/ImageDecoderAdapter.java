/*
 * Decodes images with the platform ImageDecoder and uses mode to pick the input type: 0 means a
 * ByteBuffer, any other value an InputStream. isAnimatedImage reads the header with the
 * downsampler's parsers. decode builds an ImageDecoder.Source and passes it, with the target size
 * and options, to ImageDownsampler.decodeSource.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ImageDecoderAdapter implements ResourceDecoder {
  /**
   * Fixed at construction; obj must match it, or the cast throws ClassCastException.
   */
  public final int mode;
  public final ImageDownsampler imageDecoder;

  public ImageDecoderAdapter(ImageDownsampler downsampler, int mode) {
    this.mode = mode;

    this.imageDecoder = downsampler;
  }

  @Override
  public final boolean isAnimatedImage(Object obj, DecodeOptions options) {
    switch (this.mode) {
      case 0:
        ByteBuffer buf = (ByteBuffer) obj;
        ImageType type = ImageTypeParser.getTypeFromBuffer(imageDecoder.parsers, buf);
        // Animated AVIF counts only on Android 12 (API 31, S) and later; animated WebP counts on
        // any version.
        return type == ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && type == ImageType.ANIMATED_AVIF);
      default:
        InputStream input = (InputStream) obj;
        ImageType type2 = ImageTypeParser.getTypeFromStream(imageDecoder.parsers, input, imageDecoder.arrayPool);
        return type2 == ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && type2 == ImageType.ANIMATED_AVIF);
    }
  }

  @Override
  public final DecodedResource decode(Object obj, int width, int height, DecodeOptions options) throws IOException {
    switch (this.mode) {
      case 0:
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
        return ImageDownsampler.decodeSource(source, width, height, options);
      default:
        InputStream inputStream = (InputStream) obj;
        // The stream is read fully into a ByteBuffer so the Source can be built from it.
        ImageDecoder.Source source2 = ImageDecoder.createSource(ByteBufferUtil.readToByteBuffer(inputStream));
        return ImageDownsampler.decodeSource(source2, width, height, options);
    }
  }
}
