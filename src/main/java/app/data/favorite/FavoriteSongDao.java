/*
 * Declares the storage contract for favorite songs, keyed by item id, with an insert that returns
 * a long.
 */
package app.data.favorite;

import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;

import java.util.List;

public interface FavoriteSongDao {

    List<FavoriteSong> getAll();

    FavoriteSong findByItemId(String itemId);

    void deleteByItemId(String itemId);

    long insert(FavoriteSong song);
}
