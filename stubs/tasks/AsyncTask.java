// Stand-in for the download library that the app calls; no package registry serves it (see README).
package tasks;

import task.BackgroundTask;

/**
 * Stand-in for the download library's listener that holds a target and refreshes it on every
 * change of its task.
 */
public abstract class AsyncTask extends BackgroundTask {
    public final Object target;

    public AsyncTask(Object target) {
        this.target = target;
    }

    public abstract void refresh();

    @Override
    public void onProgressUpdate() {
        refresh();
    }

    @Override
    public void onPostExecute() {
        refresh();
    }

    @Override
    public void onCancelled() {
        refresh();
    }
}
