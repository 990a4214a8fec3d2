/*
 * Immutable pair of a registered callback and its recursive flag; entries with the flag set also
 * apply to child fragments.
 */
package androidx.fragment.app;

/**
 * One registered fragment lifecycle callback, and whether it also hears about child
 * fragments.
 */
public final class LifecycleCallbackEntry {
    public final androidx.activity.result.DownloadPermissionCallback callback;
    public final boolean recursive;

    public LifecycleCallbackEntry(androidx.activity.result.DownloadPermissionCallback callback, boolean recursive) {
        this.callback = callback;
        this.recursive = recursive;
    }
}
