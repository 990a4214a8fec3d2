// Stand-in for the download library that the app calls; no package registry serves it (see README).
package config;

/**
 * Stand-in for the download library's DownloadConfig: the limits DownloadManager works with.
 * This stand-in fetches each file over one connection, so maxDownloadThreads is only kept.
 */
public class DownloadConfig {
    public int maxDownloadTasks = 2;
    public int maxDownloadThreads = 2;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
}
