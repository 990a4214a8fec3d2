/*
 * Raw Comparator whose mode picks what it compares; any mode, not just 1, sorts download tasks by
 * createdAt.
 */
package comparators;

import java.util.Comparator;

import model.DownloadTask;

public final class TimeComparator implements Comparator {
    public final int mode;

    public TimeComparator(int mode) {
        this.mode = mode;
    }

    /** Mode 1: download tasks, oldest createdAt first. */
    @Override
    public int compare(Object a, Object b) {
        switch (this.mode) {
            case 1:
            default:
                // Long.compare avoids the overflow a subtraction could hit. Items that are not
                // DownloadTask throw ClassCastException.
                return Long.compare(((DownloadTask) a).createdAt, ((DownloadTask) b).createdAt);
        }
    }
}
