/* Stand-in for the PRDownloader library (not served here): only the members the app calls. */
package com.downloader;

public class PRDownloaderConfig {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /** Downloads are not kept for resuming here, so the flag changes nothing. */
        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
