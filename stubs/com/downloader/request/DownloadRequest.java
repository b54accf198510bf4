/* Stand-in for the PRDownloader library (not served here): only the members the app calls. */
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL into dirPath/fileName on a worker thread; the listeners are called on the main
 * thread.
 */
public class DownloadRequest {

    private static int lastId;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dirPath, fileName);
                try {
                    if (startListener != null) {
                        mainThread.post(startListener::onStartOrResume);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLengthLong();
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (progressListener != null && total > 0) {
                                final Progress progress = new Progress(done, total);
                                mainThread.post(() -> progressListener.onProgress(progress));
                            }
                        }
                    }
                    mainThread.post(listener::onDownloadComplete);
                } catch (Exception e) {
                    file.delete();
                    // The Error passed carries no detail, unlike the library's, which tells server
                    // errors from connection errors.
                    mainThread.post(() -> listener.onError(new Error()));
                }
            }
        }).start();
        // Ids here count up from 1 within the process, while PRDownloader derives the id from the
        // URL, folder and file name.
        return ++lastId;
    }
}
