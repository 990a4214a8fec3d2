package s2;

/**
 * A view's padding relative to its layout direction: a start, c end, d bottom.
 */
public final class a_2 {
    public final int a;
    public final int c;
    public final int d;

    public a_2(int start, int end, int bottom) {
        this.a = start;
        this.c = end;
        this.d = bottom;
    }
}
