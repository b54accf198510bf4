/*
 * A liked song stored in its own table, FavoriteSong, with every column of Song. The unique index
 * on data and itemId allows at most one row for each pair.
 */
package com.garnelin.ringdevotionalnowring.data.model;

import androidx.room.Entity;
import androidx.room.Index;

/**
 * A song the user liked (table FavoriteSong); one row per (data, itemId).
 */
@Entity(indices = {@Index(value = {"data", "itemId"}, unique = true)})
public class FavoriteSong extends Song {

    // Passes all eighteen values to Song unchanged and in the same order.
    public FavoriteSong(long songId, String title, int trackNumber, int year, long duration, String data,
                        long dateModified, int albumId, String albumName, int artistId, String artistName,
                        String itemId, String thumb, long plaCount, long favoriteCount, boolean isOffline,
                        boolean isSound, String share) {
        super(songId, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId,
                artistName, itemId, thumb, plaCount, favoriteCount, isOffline, isSound, share);
    }

    // Copies every column except the generated id, which stays 0. Room then assigns the favourite
    // its own row key on insert instead of reusing the queue row's key.
    public FavoriteSong(Song song) {
        this(song.getSongId(), song.getTitle(), song.getTrackNumber(), song.getYear(), song.getDuration(),
                song.getData(), song.getDateModified(), song.getAlbumId(), song.getAlbumName(), song.getArtistId(),
                song.getArtistName(), song.getItemId(), song.getThumb(), song.getPlayCount(), song.getFavoriteCount(),
                song.isOffline(), song.isSound(), song.getShare());
    }
}
