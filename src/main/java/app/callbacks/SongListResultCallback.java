/*
 * Callback interface that hands a list of Song objects to its caller through onSongList.
 */
package app.callbacks;

import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.List;

public interface SongListResultCallback {
    void onSongList(List<Song> songs);
}
