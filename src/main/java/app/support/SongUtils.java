package app.support;

import android.content.ContentUris;
import android.net.Uri;

public class SongUtils {

    /** The media store's album-art address of the album. */
    public static Uri toUri(int albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
