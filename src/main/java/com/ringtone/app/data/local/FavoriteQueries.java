/*
 * Loads every favourite song from the Room database's favourite DAO and copies it into a new
 * ArrayList, so each caller gets a list of its own.
 */
package com.ringtone.app.data.local;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs the user liked, from the app's database.
 */
public class FavoriteQueries {

    public static List<Song> getFavorites(App app) {
        return new ArrayList<Song>(SongRoomDataBase.getInstance(app).favoriteSongDao().getAll());
    }
}
