/*
 * Callback interface that hands a list of Song objects to its caller.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.List;

public interface SongListCallback {
    void onSongs(List<Song> songs);
}
