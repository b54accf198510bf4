/*
 * Lists media-store genres and runs a second query for each genre's member songs, so loading the
 * genres costs one extra query per genre. The members' art URIs become the genre's artUrls, and
 * their count becomes its songCount. getGenreSongs serves that count and any caller that wants a
 * genre's songs.
 */
package com.ringtone.app.data.local;

import android.database.Cursor;
import android.provider.MediaStore;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Genre;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.ArrayList;
import java.util.List;

import app.support.PlaybackHelper;

/**
 * The device's genres, read from the media store; a genre without songs is left out.
 */
public class GenreQueries {

    public static List<Genre> getGenres(App app) {
        List<Genre> genres = new ArrayList<>();
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null,
                PlaybackHelper.getInstance(app).getGenreOrderConfig());
        if (cursor == null) {
            return genres;
        }
        try {
            while (cursor.moveToNext()) {
                Genre genre = new Genre(cursor.getInt(0), cursor.getString(1));
                for (Song song : getGenreSongs(app, genre.id)) {
                    // One entry per member song, so songs from the same album repeat the same URI.
                    genre.artUrls.add(song.getThumb());
                }
                genre.songCount = genre.artUrls.size();
                // Genres whose member query finds no songs are dropped from the result.
                if (genre.songCount > 0) {
                    genres.add(genre);
                }
            }
        } finally {
            cursor.close();
        }
        return genres;
    }

    public static List<Song> getGenreSongs(App app, int genreId) {
        // The members URI already limits the rows to the genre, so no selection is passed.
        return AllSongsLoader.query(app, MediaStore.Audio.Genres.Members.getContentUri("external", genreId), null, null,
                PlaybackHelper.getInstance(app).getSongOrderConfig());
    }
}
