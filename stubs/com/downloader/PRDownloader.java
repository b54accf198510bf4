/* Stand-in for the PRDownloader library (not served here): only the members the app calls. */
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        // downloads need no set-up here: each request opens its own connection
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
