// Stand-in for the runtime-permission library that the app calls; no package registry serves it (see README).
package permissions;

/**
 * Stand-in for the permission library's callback: answered once per request, on the main thread.
 */
public interface PermissionCallback {
    /** The request ended; allGranted tells whether every permission asked for is granted. */
    void showStoragePrompt(boolean allGranted);

    /** Some permission was refused; doNotAskAgain when Android will no longer ask for it. */
    void onPermissionDenied(boolean doNotAskAgain);
}
