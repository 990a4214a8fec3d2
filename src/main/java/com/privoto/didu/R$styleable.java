package com.privoto.didu;

public final class R$styleable {
    /**
     * Each array holds one attribute, so its styled value sits at index 0.
     */
    public static final int[] tintAttrs = {android.R.attr.tint};
    public static final int[] backgroundAttrs = {android.R.attr.background};
}
