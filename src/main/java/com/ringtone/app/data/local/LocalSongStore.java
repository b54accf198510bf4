/*
 * Three single calls into the Room database's favourite DAO: insert a FavoriteSong built from a
 * Song, find one by item id, or delete by item id. Each call gets the database instance itself,
 * and the class keeps no state.
 */
package com.ringtone.app.data.local;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;

/**
 * Keeps the user's favourite songs in the app's database, by item id.
 */
public class LocalSongStore {

    public static void addFavorite(App app, Song song) {
        SongRoomDataBase.getInstance(app).favoriteSongDao().insert(new FavoriteSong(song));
    }

    public static FavoriteSong findFavorite(App app, String itemId) {
        return SongRoomDataBase.getInstance(app).favoriteSongDao().findByItemId(itemId);
    }

    public static void delete(App app, String itemId) {
        SongRoomDataBase.getInstance(app).favoriteSongDao().deleteByItemId(itemId);
    }
}
