/*
 * Callbacks for profile installer diagnostics and results.
 */
package profiling;

/**
 * Told of the profile installer's diagnostics and results.
 */
public interface DiagnosticsListener {
    void onProfileCompressed();

    void onResult(int code, Object data);
}
