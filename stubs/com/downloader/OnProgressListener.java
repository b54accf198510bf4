/* Stand-in for the PRDownloader library (not served here): only the members the app calls. */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
