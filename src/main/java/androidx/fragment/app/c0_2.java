package androidx.fragment.app;

/**
 * One registered fragment lifecycle callback: a the callback, b whether it also hears about child
 * fragments.
 */
public final class c0_2 {
    public final androidx.activity.result.d_2 a;
    public final boolean b;

    public c0_2(androidx.activity.result.d_2 a, boolean b) {
        this.a = a;
        this.b = b;
    }
}
