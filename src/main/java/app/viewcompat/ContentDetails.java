/*
 * Immutable holder of a clip with its source and flags, read through getters.
 */
package app.viewcompat;

import android.content.ClipData;

/**
 * What a ReceivedContent carries: the clip, its source (1 clipboard, 2 input method, 3 drag and
 * drop) and flags (bit 1: insert as plain text).
 */
public final class ContentDetails {
    private final ClipData clip;
    private final int source;
    private final int flags;

    public ContentDetails(ClipData clip, int source, int flags) {
        this.clip = clip;
        this.source = source;
        this.flags = flags;
    }

    public ClipData getClip() {
        return clip;
    }

    public int getSource() {
        return source;
    }

    public int getFlags() {
        // To see whether plain-text insertion was asked for, test flags & 1.
        return flags;
    }
}
