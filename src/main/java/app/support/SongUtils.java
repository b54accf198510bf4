package app.support;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.ringtone.app.data.local.AllSongsLoader;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The device's songs: looked up from a Uri, their lyrics tag, deletion and durations.
 */
public class SongUtils {

    /**
     * The media store's songs that a file Uri (by path) or a media store Uri (by id) names; other
     * Uris name none.
     */
    public static List<Song> getSongsFromUri(Context context, Uri uri) {
        Uri songs = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        if ("file".equals(uri.getScheme())) {
            // Matches the stored path exactly, so the same file reached through another path finds
            // nothing.
            return AllSongsLoader.query(context, songs, MediaStore.Audio.Media.DATA + "=?", new String[] {uri.getPath()}, null);
        }
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            // parseId reads the last path segment and throws NumberFormatException when that
            // segment is not a number.
            return AllSongsLoader.query(context, songs, MediaStore.Audio.Media._ID + "=?",
                    new String[] {String.valueOf(ContentUris.parseId(uri))}, null);
        }
        return Collections.emptyList();
    }

    /**
     * The lyrics in the song file's tag, or null when the file or its tag cannot be read.
     */
    public static String readLyrics(Song song) {
        try {
            Tag tag = AudioFileIO.read(new File(song.getData())).getTag();
            return tag == null ? null : tag.getFirst(FieldKey.LYRICS);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes each song from the media store and deletes its file.
     */
    public static void deleteSongs(Context context, List<Song> songs) {
        for (Song song : songs) {
            // Removes the store row by id, then the file by its stored path.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media._ID + "=?", new String[] {String.valueOf(song.getSongId())});
            new File(song.getData()).delete();
        }
    }

    /**
     * A duration in milliseconds as "mm:ss", or "hh:mm:ss" from an hour on.
     */
    public static String formatDuration(long millis) {
        // The division drops the remainder. For example, 61500 ms becomes 61 s, which shows as
        // 01:01.
        return AppUtils.formatTime(0, millis / 1000);
    }

    /**
     * The media store's art of the album with this id.
     */
    public static Uri toUri(int albumId) {
        // The int album id is widened to the long that the Uri needs.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
