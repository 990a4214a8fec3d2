/*
 * Loads emoji metadata asynchronously and reports to the supplied callback.
 */
package androidx.emoji2.text;

import util.FileUtils;

/**
 * Loads emoji metadata in the background and answers the given callback.
 */
public interface MetadataLoader {
    void load(FileUtils callback);
}
