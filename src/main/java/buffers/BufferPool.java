/*
 * Pool type with one static shared slot, which the first slice fills.
 */
package buffers;

/**
 * The pool every ByteBufferSlice shares: created once, by the first slice, with its capacity.
 */
public final class BufferPool {
    public static BufferPool shared;
    public BufferPool(int capacity) {
    }
}
