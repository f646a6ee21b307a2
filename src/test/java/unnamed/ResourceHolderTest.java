/*
 * Robolectric tests of ResourceHolder's reads: skip must advance even when the wrapped stream's
 * skip moves nothing, counts are cut short at the end of input, and EndOfInputException comes only
 * once no byte is left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceHolderTest {
    @Test
    public void skipProbesWhenSkipStallsAndStopsAtTheEnd() {
        // a stream whose skip never moves, as InputStream.skip may
        ResourceHolder holder = new ResourceHolder(new FilterInputStream(new ByteArrayInputStream(new byte[] {1, 2, 0x12, 0x34, 9})) {
            @Override
            public long skip(long n) {
                return 0;
            }
        }, 3);
        // A negative count skips nothing and returns 0.
        assertEquals(0, holder.skip(-1));
        // The wrapped skip always returns 0, so this 2 shows the holder still advanced, leaving
        // 0x12 next.
        assertEquals(2, holder.skip(2));
        // Read big-endian, 0x12 then 0x34 give 0x1234.
        assertEquals(0x1234, holder.readUnsignedShort());
        // Only the byte 9 remains, so asking for 10 reports 1.
        assertEquals(1, holder.skip(10));
        assertThrows(EndOfInputException.class, holder::readByte);
    }

    @Test
    public void readFullyReturnsAShortReadAndThrowsOnlyWhenNothingIsLeft() {
        ResourceHolder holder = new ResourceHolder(new ByteArrayInputStream(new byte[] {1, 2, 3}), 3);
        byte[] buffer = new byte[8];
        // The 3 bytes read are returned rather than an error; only the next call, with nothing
        // left, throws.
        assertEquals(3, holder.readFully(8, buffer));
        assertThrows(EndOfInputException.class, () -> holder.readFully(8, buffer));
    }
}
