/*
 * Stand-in for Android's media store (the "media" authority), which is the device's and which
 * Robolectric lacks. It keeps audio rows in an in-memory SQLite database and answers the audio,
 * album, artist and genre tables the app's loaders read; rows are added with insert(), as a media
 * scan would, and albums, artists and genres are named by the rows' album, artist and genre values.
 * The internal volume shares the one table, and a song's MIME type is answered for the ringtone
 * settings.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends ContentProvider {

    private static final int SONGS = 1, ALBUMS = 2, ARTISTS = 3, ARTIST_ALBUMS = 4, GENRES = 5, GENRE_MEMBERS = 6, SONG = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/media", SONGS);
        // what is saved outside /storage, such as a test's files, is on the internal volume; it shares the table
        MATCHER.addURI(MediaStore.AUTHORITY, "internal/audio/media", SONGS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", SONG);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/albums", ALBUMS);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/artists", ARTISTS);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/genres", GENRES);
        MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/genres/#/members", GENRE_MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, title_key TEXT,"
                + " track INTEGER DEFAULT 0, year INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, _data TEXT,"
                + " date_modified INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1, album_id INTEGER, album TEXT,"
                + " album_key TEXT, artist_id INTEGER, artist TEXT, artist_key TEXT, genre_id INTEGER, genre TEXT,"
                + " mime_type TEXT, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, artist, artist_id,"
                + " MIN(year) AS minyear, MAX(year) AS maxyear, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        db.execSQL("CREATE VIEW genres AS SELECT genre_id AS _id, genre AS name FROM audio"
                + " WHERE genre_id IS NOT NULL GROUP BY genre_id");
        db.execSQL("CREATE VIEW members AS SELECT _id AS audio_id, * FROM audio");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case SONGS:
                return db.query("audio", projection, selection, args, null, null, sortOrder);
            case ALBUMS:
                return db.query("albums", projection, selection, args, null, null, sortOrder);
            case ARTISTS:
                return db.query("artists", projection, selection, args, null, null, sortOrder);
            case ARTIST_ALBUMS:
                return db.query("albums", projection, and(selection, "artist_id=?"), with(args, uri), null, null, sortOrder);
            case GENRES:
                return db.query("genres", projection, selection, args, null, null, sortOrder);
            case GENRE_MEMBERS:
                return db.query("members", projection, and(selection, "genre_id=?"), with(args, uri), null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Adds a song; its album, artist and genre get the id of an earlier song with the same name, or
     * a new one.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != SONGS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put("title_key", values.getAsString("title").toLowerCase());
        for (String name : new String[] {"album", "artist", "genre"}) {
            String value = values.getAsString(name);
            if (value != null) {
                row.put(name + "_id", idFor(name, value));
                row.put(name + "_key", value.toLowerCase());
            }
        }
        row.remove("genre_key");
        return ContentUris.withAppendedId(uri, db.insert("audio", null, row));
    }

    private long idFor(String column, String name) {
        try (Cursor cursor = db.rawQuery("SELECT " + column + "_id FROM audio WHERE " + column + "=?"
                + " UNION ALL SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio", new String[] {name})) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The URI is ignored here: this always deletes from the whole audio table by the selection
        // alone, while the media store limits a delete to the table or row its URI names.
        return db.delete("audio", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // The URI is ignored here too: the update reaches every audio row the selection matches,
        // not just the row or table the URI names.
        return db.update("audio", values, selection, args);
    }

    /** A song's own MIME type, as the ringtone settings ask for it. */
    @Override
    public String getType(Uri uri) {
        // Only a single song's URI gets a type in this stub; the media store also answers a
        // directory type for the collection URIs.
        if (MATCHER.match(uri) != SONG) {
            return null;
        }
        try (Cursor cursor = db.query("audio", new String[] {"mime_type"}, "_id=?", new String[] {uri.getLastPathSegment()}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static String and(String selection, String condition) {
        return selection == null ? condition : "(" + selection + ") AND " + condition;
    }

    /** The selection's arguments followed by the id the URI names. */
    private static String[] with(String[] args, Uri uri) {
        String[] all = new String[args == null ? 1 : args.length + 1];
        if (args != null) {
            System.arraycopy(args, 0, all, 0, args.length);
        }
        all[all.length - 1] = uri.getPathSegments().get(3);
        return all;
    }
}
