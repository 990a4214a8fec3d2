// Stand-in for the download library that the app calls; no package registry serves it (see README).
package exception;

/**
 * Stand-in for the download library's DownloadException: thrown for a task that cannot be
 * downloaded (empty URL or path).
 */
public class DownloadException extends RuntimeException {
    public DownloadException(String message) {
        super(message);
    }
}
