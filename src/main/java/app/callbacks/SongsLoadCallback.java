/*
 * Song-loading callback: onLoaded receives the added flag, the songs, a total and a limit, and
 * onFailed signals a failure.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.List;

public interface SongsLoadCallback {
    void onLoaded(boolean added, List<Song> songs, int total, int limit);
    void onFailed();
}
