/*
 * Turns media-store album rows into Album objects through one shared query method. getAlbums,
 * searchAlbums and getAlbum call it with different selections, and ArtistQueries reuses it with an
 * artist's album URI. The sort order comes from the PlaybackHelper settings, except in getAlbum's
 * single-row lookup, which leaves the order to the provider. getAlbum then fills the album's song
 * list through AllSongsLoader.
 */
package com.ringtone.app.data.local;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Album;

import java.util.ArrayList;
import java.util.List;

import app.support.PlaybackHelper;

/**
 * The device's albums, read from the media store.
 */
public class AlbumQueries {

    private static final String[] COLUMNS = {
            MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.LAST_YEAR,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS};

    public static List<Album> getAlbums(App app) {
        return query(app, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null,
                PlaybackHelper.getInstance(app).getAlbumOrderConfig());
    }

    public static List<Album> searchAlbums(App app, String name) {
        // Wrapping the name in % matches it anywhere in the album title. An empty name matches
        // every album with a non-null title.
        return query(app, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, MediaStore.Audio.Albums.ALBUM + " LIKE ?",
                new String[] {"%" + name + "%"}, PlaybackHelper.getInstance(app).getAlbumOrderConfig());
    }

    /**
     * The album with its songs in track order; null when there is no such album.
     */
    public static Album getAlbum(App app, int albumId, int limit) {
        List<Album> albums = query(app, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, MediaStore.Audio.Albums._ID + "=?",
                new String[] {String.valueOf(albumId)}, null);
        if (albums.isEmpty()) {
            return null;
        }
        Album album = albums.get(0);
        // The songs come from a second query on the audio table, filtered by the same album id and
        // sorted by the song-order setting.
        album.songs.addAll(AllSongsLoader.query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.ALBUM_ID + "=?", new String[] {String.valueOf(albumId)},
                PlaybackHelper.getInstance(app).getSongOrderConfig()));
        return album;
    }

    /**
     * Package-private so ArtistQueries can pass an artist's album URI. Columns are read by index,
     * so getInt(0) through getInt(3) must follow the order of COLUMNS.
     */
    static List<Album> query(Context context, Uri uri, String selection, String[] args, String sortOrder) {
        List<Album> albums = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, COLUMNS, selection, args, sortOrder);
        // A null cursor yields an empty list rather than null.
        if (cursor == null) {
            return albums;
        }
        try {
            while (cursor.moveToNext()) {
                albums.add(new Album(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return albums;
    }
}
