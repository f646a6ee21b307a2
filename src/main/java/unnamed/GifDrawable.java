/*
 * All decoding happens in the constructor. The raw resource is read fully into memory and its
 * blocks are walked in order. Each image is LZW-decoded, de-interlaced, drawn onto a full-screen
 * canvas and captured as a frame. The canvas carries over between images. A graphic control block
 * sets delay, disposal and the transparent index, and each image resets them. colors, subBlocks
 * and lzw all advance the shared buffer's position, so they must be called in the file's byte
 * order.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** An animated GIF: decodes every frame (LZW, transparency, interlace, disposal) and plays them in a loop. */
public final class GifDrawable extends AnimationDrawable {
    public GifDrawable(Resources resources, int resId) throws IOException {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try (InputStream in = resources.openRawResource(resId)) {
            byte[] chunk = new byte[8192];
            // Reads until read returns 0 or -1; the whole file has to be in one array because
            // later reads use absolute offsets.
            for (int n; (n = in.read(chunk)) > 0; ) file.write(chunk, 0, n);
        }
        ByteBuffer b = ByteBuffer.wrap(file.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // Skips the 6-byte signature; the screen width, height and packed flags byte follow, all
        // little-endian.
        b.position(6);
        int width = b.getShort() & 0xFFFF, height = b.getShort() & 0xFFFF, flags = b.get();
        // Offset 13 passes the background index and aspect byte that sit at offsets 11 and 12,
        // landing on the global colour table if there is one.
        b.position(13);
        // canvas holds one ARGB int per screen pixel and starts all zero, which is fully
        // transparent.
        int[] global = colors(b, flags), canvas = new int[width * height];
        int delay = 0, disposal = 0, transparent = -1;
        // The loop runs while the next block is an extension (0x21) or an image (0x2C); any other
        // byte ends it.
        for (int block; (block = b.get()) == 0x21 || block == 0x2C; ) {
            if (block == 0x21) {
                // The fields are read at absolute offsets from the size byte: packed at +1, delay
                // at +2, transparent index at +4. This leaves the position alone, so subBlocks
                // still skips the whole block.
                if (b.get() == (byte) 0xF9) { // graphic control: applies to the next image
                    int p = b.get(1 + b.position());
                    // A disposal of 2 clears the image's area after display, and 3 restores what
                    // was under it.
                    disposal = (p >> 2) & 7;
                    delay = b.getShort(2 + b.position()) & 0xFFFF;
                    // Bit 0 marks a transparent index; -1 means none, since no index from 0 to 255
                    // equals it.
                    transparent = (p & 1) != 0 ? b.get(4 + b.position()) & 0xFF : -1;
                }
                subBlocks(b);
                continue;
            }
            int left = b.getShort() & 0xFFFF, top = b.getShort() & 0xFFFF, w = b.getShort() & 0xFFFF, h = b.getShort() & 0xFFFF;
            // In the packed byte, bit 7 flags a local colour table, bit 6 flags interlace and the
            // low 3 bits give the table size.
            int p = b.get(), k = 0;
            // previous is a snapshot of the canvas before this image, used by disposal 3.
            int[] table = (p & 0x80) != 0 ? colors(b, p) : global, rows = new int[h], previous = canvas.clone();
            // The byte before the data is the minimum code size; w * h caps the output.
            byte[] pixels = lzw(b.get(), subBlocks(b), w * h);
            // An interlaced image stores its rows in four passes; rows maps each stored row to its
            // screen row. For example, h = 5 gives rows 0, 4, 2, 1, 3.
            for (int[] pass : (p & 0x40) != 0 ? new int[][] {{0, 8}, {4, 8}, {2, 4}, {1, 2}} : new int[][] {{0, 1}}) {
                for (int y = pass[0]; y < h; y += pass[1]) rows[k++] = y;
            }
            for (int i = 0; i < w * h; i++) {
                int x = left + i % w, y = top + rows[i / w], index = pixels[i] & 0xFF;
                // Transparent pixels leave the canvas as it was, and pixels beyond the screen edge
                // are dropped.
                if (index != transparent && x < width && y < height) canvas[y * width + x] = table[index];
            }
            addFrame(new BitmapDrawable(resources, Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888)),
                    delay > 1 ? delay * 10 : 100);
            for (int i = 0; (disposal == 2 || disposal == 3) && i < w * h; i++) { // clear the area, or restore it
                int x = left + i % w, y = top + i / w;
                if (x < width && y < height) canvas[y * width + x] = disposal == 2 ? 0 : previous[y * width + x];
            }
            // The control fields apply to one image only.
            delay = disposal = 0;
            transparent = -1;
        }
        setOneShot(false);
    }

    /** The colour table, if the flags' table bit is set; entries past its size stay transparent. */
    private static int[] colors(ByteBuffer b, int flags) {
        int[] table = new int[256];
        // A size field of n means 2 << n entries, so n = 7 gives 256. With bit 7 clear nothing is
        // read.
        for (int i = 0; (flags & 0x80) != 0 && i < 2 << (flags & 7); i++) {
            table[i] = 0xFF000000 | (b.get() & 0xFF) << 16 | (b.get() & 0xFF) << 8 | (b.get() & 0xFF);
        }
        return table;
    }

    private static byte[] subBlocks(ByteBuffer b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each sub-block is a length byte followed by that many bytes, and a zero length ends the
        // chain. The bytes are copied from the backing array, then the position skips past them.
        for (int n; (n = b.get() & 0xFF) > 0; b.position(b.position() + n)) out.write(b.array(), b.position(), n);
        return out.toByteArray();
    }

    /** Variable-width LZW decoding into one colour index per pixel. */
    private static byte[] lzw(int minCodeSize, byte[] data, int count) {
        // Codes are at most 12 bits wide, which gives 4096 dictionary entries. stack holds one
        // string in reverse, plus one byte for an undefined code.
        byte[] out = new byte[count], suffix = new byte[4096], stack = new byte[4097];
        short[] prefix = new short[4096];
        // For example, minCodeSize 2 gives clear code 4, end code 5, first new entry 6 and 3-bit
        // codes.
        int clear = 1 << minCodeSize, size = minCodeSize + 1, next = clear + 2, old = -1, first = 0, n = 0;
        for (int i = 0; i < clear; i++) suffix[i] = (byte) i;
        for (int pos = 0, bits = 0, datum = 0; n < count; ) {
            // Adds bytes to datum, low bits first, until a whole code is buffered; if the data
            // runs out, what has been decoded so far is returned.
            for (; bits < size; bits += 8) {
                if (pos == data.length) return out;
                datum |= (data[pos++] & 0xFF) << bits;
            }
            int code = datum & ((1 << size) - 1), in = code, top = 0;
            datum >>>= size;
            bits -= size;
            if (code == clear) {
                size = minCodeSize + 1;
                next = clear + 2;
                old = -1;
            } else if (code == clear + 1) {
                break;
            } else if (old == -1) {
                out[n++] = suffix[code];
                old = first = code;
            } else {
                // A code that is not yet defined stands for old's string plus that string's first
                // byte.
                if (code >= next) {
                    stack[top++] = (byte) first;
                    code = old;
                }
                for (; code >= clear; code = prefix[code]) stack[top++] = suffix[code];
                stack[top++] = (byte) (first = suffix[code] & 0xFF);
                // The new entry is old's string plus this string's first byte. When next reaches
                // 2^size the code width grows, up to 12 bits.
                if (next < 4096) {
                    prefix[next] = (short) old;
                    suffix[next++] = (byte) first;
                    if (next == 1 << size && size < 12) size++;
                }
                while (top > 0 && n < count) out[n++] = stack[--top];
                // old keeps the code as it was read, not the one rewritten for an undefined code.
                old = in;
            }
        }
        return out;
    }
}
