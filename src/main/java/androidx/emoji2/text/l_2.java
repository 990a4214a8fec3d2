package androidx.emoji2.text;

import util.FileUtils;

/**
 * Loads emoji metadata in the background and answers the given callback.
 */
public interface l_2 {
    void p(FileUtils callback);
}
