/*
 * Reads media-store artists into Artist objects through one private query that always sorts by the
 * artist-order setting, the single-id lookup included. getArtist finds one artist by id. It then
 * fills that artist's albums from the artist's album URI via AlbumQueries.query, and its songs via
 * AllSongsLoader.query filtered by ARTIST_ID. Each of those uses its own order setting.
 */
package com.ringtone.app.data.local;

import android.database.Cursor;
import android.provider.MediaStore;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Artist;

import java.util.ArrayList;
import java.util.List;

import app.support.PlaybackHelper;

/**
 * The device's artists, read from the media store.
 */
public class ArtistQueries {

    private static final String[] COLUMNS = {
            MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS};

    public static List<Artist> getArtists(App app) {
        return query(app, null, null);
    }

    public static List<Artist> searchArtists(App app, String name) {
        // Wrapping the name in % matches it anywhere in the artist name.
        return query(app, MediaStore.Audio.Artists.ARTIST + " LIKE ?", new String[] {"%" + name + "%"});
    }

    /**
     * The artist with its albums and songs; null when there is no such artist.
     */
    public static Artist getArtist(App app, int artistId) {
        // The same one-element argument array serves both the artist lookup and the song filter.
        String[] id = {String.valueOf(artistId)};
        List<Artist> artists = query(app, MediaStore.Audio.Artists._ID + "=?", id);
        if (artists.isEmpty()) {
            return null;
        }
        Artist artist = artists.get(0);
        PlaybackHelper settings = PlaybackHelper.getInstance(app);
        // The selection is null because this URI already covers only the one artist's albums.
        artist.albums.addAll(AlbumQueries.query(app, MediaStore.Audio.Artists.Albums.getContentUri("external", artistId),
                null, null, settings.getArtistAlbumOrderConfig()));
        artist.getSongs().addAll(AllSongsLoader.query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.ARTIST_ID + "=?", id, settings.getSongOrderConfig()));
        return artist;
    }

    private static List<Artist> query(App app, String selection, String[] args) {
        List<Artist> artists = new ArrayList<>();
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, COLUMNS,
                selection, args, PlaybackHelper.getInstance(app).getArtistOrderConfig());
        if (cursor == null) {
            return artists;
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes follow COLUMNS: 0 id, 1 name, 2 track count.
                artists.add(new Artist(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
        } finally {
            cursor.close();
        }
        return artists;
    }
}
