/*
 * Declares the storage contract for Song records, keyed by an item id, with single and bulk
 * inserts plus a full clear.
 */
package app.data.favorite;

import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.List;

public interface SongDao {

    List<Song> getAll();

    Song findByItemId(String itemId);

    void deleteByItemId(String itemId);

    long insert(Song songBookmark);

    void insertAll(List<Song> locationEntity);

    void clear();
}
