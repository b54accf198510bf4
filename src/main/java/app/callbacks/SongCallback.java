/*
 * Callback interface that delivers one Song result to its caller.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Song;

public interface SongCallback {
    void onSong(Song song);
}
