/*
 * Declares the Room database over the Song and FavoriteSong tables at schema version 3 and hands
 * out one process-wide instance. The instance is built under double-checked locking on a volatile
 * field, so concurrent first callers create it only once.
 */
package com.garnelin.ringdevotionalnowring.data.room;

import android.content.Context;

import app.data.favorite.FavoriteSongDao;
import app.data.favorite.SongDao;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;
import com.garnelin.ringdevotionalnowring.data.model.Song;

@Database(entities = {Song.class, FavoriteSong.class}, version = 3)
public abstract class SongRoomDataBase extends RoomDatabase {

    public abstract FavoriteSongDao favoriteSongDao();
    public abstract SongDao songDao();

    private static volatile SongRoomDataBase INSTANCE;

    // Uses the application context so the singleton holds no activity. On a version change with no
    // migration, destructive fallback drops and recreates the tables, losing their rows.
    public static SongRoomDataBase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (SongRoomDataBase.class) {
                if (INSTANCE == null) {
                    // single shared database named "song_db"
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), SongRoomDataBase.class, "song_db")
                                    .fallbackToDestructiveMigration()
                                    .build();
                }
            }
        }
        return INSTANCE;
    }

}
