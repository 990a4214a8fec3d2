/*
 * Checks that ByteBufferSlice reads big-endian shorts at offsets from start and returns 0 once an
 * offset reaches limit.
 */
package app.binary;

import org.junit.Test;

import java.nio.ByteBuffer;

import static org.junit.Assert.*;

public class ByteBufferSliceTest {
    @Test
    public void readsShortsRelativeToStartAndZeroPastLimit() {
        ByteBufferSlice slice = new ByteBufferSlice() {
        };
        slice.buffer = ByteBuffer.wrap(new byte[]{9, 9, 0, 7, 1, 0});
        slice.start = 2;
        slice.limit = 4;
        assertEquals(7, slice.readShort(0));
        // Offset 2 reads buffer bytes 4 and 5, which are 1 and 0, so the big-endian result is 256;
        // offset 0 reads 0 and 7, giving 7.
        assertEquals(256, slice.readShort(2));
        assertEquals(0, slice.readShort(4));
    }
}
