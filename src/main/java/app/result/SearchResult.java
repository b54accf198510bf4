/*
 * Bundles the song, artist and album lists from one search so a single callback can deliver them
 * together.
 */
package app.result;

import com.garnelin.ringdevotionalnowring.data.model.Album;
import com.garnelin.ringdevotionalnowring.data.model.Artist;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.util.List;

public class SearchResult {

    public final List<Song> songs;
    public final List<Artist> artists;
    public final List<Album> albums;

    private SearchResult(List<Song> songs, List<Artist> artists, List<Album> albums) {
        this.songs = songs;
        this.artists = artists;
        this.albums = albums;
    }

    /**
     * Stores the three list references as given, with no copy or null check.
     */
    public static SearchResult of(List<Song> songs, List<Artist> artists, List<Album> albums) {
        return new SearchResult(songs, artists, albums);
    }

}
