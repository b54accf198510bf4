/*
 * Maps media-store audio rows to Song objects. loadAll and searchSongs limit the main audio table
 * to rows flagged as music that have a non-empty title, and sort by the order setting. query is
 * public, so AlbumQueries, ArtistQueries and GenreQueries can run it on other URIs and selections.
 * Those callers pass their own selection, so the music filter does not apply to them.
 */
package com.ringtone.app.data.local;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.ArrayList;
import java.util.List;

import app.support.PlaybackHelper;

/**
 * The device's songs, read from the media store.
 */
public class AllSongsLoader {

    private static final String[] COLUMNS = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST};

    /**
     * The fragment contains only AND terms, so searchSongs can append its title clause with
     * another AND without parentheses.
     */
    private static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + "!=''";

    public static List<Song> loadAll(App app) {
        return query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC, null,
                PlaybackHelper.getInstance(app).getOrderConfig());
    }

    public static List<Song> searchSongs(App app, String name) {
        // The name is bound as an argument and wrapped in %, so it matches anywhere in the title.
        return query(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MUSIC + " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?",
                new String[] {"%" + name + "%"}, PlaybackHelper.getInstance(app).getOrderConfig());
    }

    /**
     * Songs of any audio table (all songs, a genre's members); each one is local and its art is its
     * album's.
     */
    public static List<Song> query(Context context, Uri uri, String selection, String[] args, String sortOrder) {
        List<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, COLUMNS, selection, args, sortOrder);
        // A null cursor yields an empty list rather than null.
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes follow COLUMNS: 0 id, 1 title, 2 track, 3 year, 4 duration, 5 data, 6
                // date modified, 7 album id, 8 album, 9 artist id, 10 artist.
                long id = cursor.getLong(0);
                int albumId = cursor.getInt(7);
                songs.add(new Song(id, cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getLong(4),
                        cursor.getString(5), cursor.getLong(6), albumId, cursor.getString(8), cursor.getInt(9),
                        cursor.getString(10), String.valueOf(id), "content://media/external/audio/albumart/" + albumId,
                        0, 0, true, false, ""));
            }
        } finally {
            // Closed in finally, so the cursor is released even if building a Song throws.
            cursor.close();
        }
        return songs;
    }
}
