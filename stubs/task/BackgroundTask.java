// Stand-in for the download library that the app calls; no package registry serves it (see README).
package task;

/**
 * Stand-in for the download library's task listener. DownloadManager calls it on the main thread:
 * onPostExecute when the file is complete, onCancelled when the download failed, onProgressUpdate
 * on any other change.
 */
public abstract class BackgroundTask {
    public void onProgressUpdate() {
    }

    public abstract void onPostExecute();

    public abstract void onCancelled();
}
