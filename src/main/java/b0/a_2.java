package b0;

/**
 * Told when an operation is cancelled.
 */
public interface a_2 {
    void d();
}
