/*
 * Key extractor for Comparator.comparingLong that sorts DownloadTask objects by createdAt. Any
 * other argument fails the cast.
 */
package app.download.ui;

import java.util.function.ToLongFunction;

import model.DownloadTask;

public final class CreatedAtExtractor
implements ToLongFunction {
    @Override
    public final long applyAsLong(Object arg) {
        return ((DownloadTask)arg).createdAt;
    }
}
