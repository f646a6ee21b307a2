package unnamed;

import android.graphics.ImageDecoder;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class ImageDecoderAdapter implements ResourceDecoder {
  public final int mode;
  public final ImageDownsampler imageDecoder;

  public ImageDecoderAdapter(ImageDownsampler downsampler, int mode) {
    this.mode = mode;

    this.imageDecoder = downsampler;
  }

  @Override
  public final boolean isAnimatedImage(Object obj, DecodeOptions options) {
    int i = this.mode;
    ImageDownsampler obj2 = this.imageDecoder;
    switch (i) {
      case 0:
        ByteBuffer buf = (ByteBuffer) obj;
        ImageType type = ImageTypeParser.getTypeFromBuffer((ArrayList) obj2.parsers, buf);
        return (type != ImageType.ANIMATED_WEBP && (Build.VERSION.SDK_INT < 31 || type != ImageType.ANIMATED_AVIF)) ? false : true;
      default:
        InputStream input = (InputStream) obj;
        ImageType type2 = ImageTypeParser.getTypeFromStream((ArrayList) obj2.parsers, input, (ArrayPool) obj2.arrayPool);
        return (type2 == ImageType.ANIMATED_WEBP || (Build.VERSION.SDK_INT >= 31 && type2 == ImageType.ANIMATED_AVIF)) ? true : false;
    }
  }

  @Override
  public final DecodedResource decode(Object obj, int i, int i2, DecodeOptions options) throws IOException {
    switch (this.mode) {
      case 0:
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
        return ImageDownsampler.decodeSource(source, i, i2, options);
      default:
        InputStream inputStream = (InputStream) obj;
        ImageDecoder.Source source2 = ImageDecoder.createSource(ImageVerifier.readToByteBuffer(inputStream));
        return ImageDownsampler.decodeSource(source2, i, i2, options);
    }
  }
}
