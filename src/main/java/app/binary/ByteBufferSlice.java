/*
 * Reads shorts from a ByteBuffer at offset start, returning 0 for any index at or past limit;
 * construction lazily creates the shared BufferPool.
 */
package app.binary;

import buffers.BufferPool;

import java.nio.ByteBuffer;

public abstract class ByteBufferSlice {
    public ByteBuffer buffer;
    public int start;
    public int limit;
    public int count;

    public ByteBufferSlice() {
        if (BufferPool.shared == null) {
            BufferPool.shared = new BufferPool(12);
        }
    }

    public final int readShort(int i) {
        return i < limit ? buffer.getShort(start + i) : 0;
    }
}
