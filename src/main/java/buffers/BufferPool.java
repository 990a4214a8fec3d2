package buffers;

/**
 * The pool every ByteBufferSlice shares: created once, by the first slice, with its capacity.
 */
public final class BufferPool {
    public static BufferPool shared;
    public final int capacity;

    public BufferPool(int capacity) {
        this.capacity = capacity;
    }
}
