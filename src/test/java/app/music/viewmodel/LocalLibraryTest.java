/*
 * Loads the device's music library from a media store provider filled with four songs: two by Ravi
 * on the albums Dawn and Dusk, and two by Meera on the album Night. Each test then starts a load
 * on LibraryViewModel or SongViewModel and waits with await until the LiveData it is looking for
 * changes. It then checks the sorting, the grouping by album, artist and genre, and search by part
 * of a name. The last two tests also write to the Room database, through favourites and the play
 * queue. They read the queue back on a worker thread with queue().
 */
package app.music.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Album;
import com.garnelin.ringdevotionalnowring.data.model.Artist;
import com.garnelin.ringdevotionalnowring.data.model.Genre;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import app.result.SearchResult;
import standin.MediaStoreProvider;

/** The device's music library (through the stand-in media store) and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class LocalLibraryTest {

    private App app;
    private LibraryViewModel library;

    /**
     * Each call inserts one row through the content resolver. The "genre" column is not a
     * MediaStore constant but a plain column name, and the provider groups genres by it. Every
     * song gets a duration of 180000 ms and a path built from its title.
     */
    private void addSong(String title, String artist, String album, String genre, int track) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put("genre", genre);
        values.put(MediaStore.Audio.Media.TRACK, track);
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Before
    public void fillMediaStore() {
        app = (App) RuntimeEnvironment.getApplication();
        // The provider is registered under the media store's own authority, so the view models'
        // queries on MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        addSong("Morning Raga", "Ravi", "Dawn", "Classical", 1);
        addSong("Evening Raga", "Ravi", "Dusk", "Classical", 1);
        addSong("Night Song", "Meera", "Night", "Folk", 2);
        addSong("Lullaby", "Meera", "Night", "Folk", 1);
        // The view model is created only after the four songs have been inserted.
        library = new LibraryViewModel(app);
    }

    /**
     * Turns a song list into its titles in the same order, so the assertions can compare order as
     * well as content.
     */
    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void libraryListsSongsAlbumsArtistsAndGenres() throws Exception {
        SongViewModel songs = new SongViewModel(app);
        songs.loadSongs();
        library.loadAlbums();
        library.loadArtists();
        library.loadGenres();
        // The four loads run at the same time, and the test waits until each one has published a
        // value.
        await(() -> songs.getSongs().getValue() != null && library.getAlbums().getValue() != null
                && library.getArtists().getValue() != null && library.getGenres().getValue() != null);

        // Songs come back sorted by title, not in the order they were inserted.
        assertEquals(Arrays.asList("Evening Raga", "Lullaby", "Morning Raga", "Night Song"), titles(songs.getSongs().getValue()));
        assertTrue(songs.getSongs().getValue().get(0).isOffline());
        List<Album> albums = library.getAlbums().getValue();
        // The four songs fall into three albums. Index 2 is Night, which holds Meera's two songs.
        assertEquals(3, albums.size());
        assertEquals("Night", albums.get(2).getTitle());
        assertEquals(2, albums.get(2).getSongCount());
        List<Artist> artists = library.getArtists().getValue();
        assertEquals("Meera", artists.get(0).getName());
        // Index 0 is Meera and index 1 is Ravi, each with two songs. Genres likewise list
        // Classical first, and Folk at index 1 has two songs.
        assertEquals(2, artists.get(1).getSongCount());
        List<Genre> genres = library.getGenres().getValue();
        assertEquals("Classical", genres.get(0).name);
        assertEquals(2, genres.get(1).songCount);
    }

    @Test
    public void albumArtistAndGenreCarryTheirSongs() throws Exception {
        library.loadAlbums();
        library.loadArtists();
        library.loadGenres();
        await(() -> library.getAlbums().getValue() != null && library.getArtists().getValue() != null
                && library.getGenres().getValue() != null);

        // Takes the album at index 2 (Night), the artist at index 1 (Ravi) and the genre at index
        // 1 (Folk), using the order checked in the previous test. The genre's id is passed to
        // loadAlbumSongs.
        library.loadAlbum(library.getAlbums().getValue().get(2).getId(), -1);
        library.loadArtist(library.getArtists().getValue().get(1).getId());
        library.loadAlbumSongs(library.getGenres().getValue().get(1).id);
        await(() -> library.getSelectedAlbum().getValue() != null && library.getSelectedArtist().getValue() != null
                && library.getAlbumSongs().getValue() != null);

        assertEquals(Arrays.asList("Lullaby", "Night Song"), titles(library.getSelectedAlbum().getValue().songs));
        Artist ravi = library.getSelectedArtist().getValue();
        assertEquals("Ravi", ravi.getName());
        // Ravi's two songs are on two different albums, so he has two albums, and Dawn is returned
        // first.
        assertEquals(2, ravi.albums.size());
        assertEquals("Dawn", ravi.getFirstAlbum().getTitle());
        assertEquals(Arrays.asList("Evening Raga", "Morning Raga"), titles(ravi.getSongs()));
        // The genre lookup returns Folk's two songs, the same titles as the album Night.
        assertEquals(Arrays.asList("Lullaby", "Night Song"), titles(library.getAlbumSongs().getValue()));
    }

    @Test
    public void searchFindsSongsArtistsAndAlbumsByName() throws Exception {
        // Matching ignores case: the lower-case word "raga" finds both Raga titles but no artist.
        library.search("raga");
        await(() -> library.getSearchResult().getValue() != null);
        SearchResult ragas = library.getSearchResult().getValue();
        assertEquals(Arrays.asList("Evening Raga", "Morning Raga"), titles(ragas.songs));
        assertTrue(ragas.artists.isEmpty());

        library.search("nigh");
        // Each search publishes a new result object, so the test waits for the value to stop being
        // the earlier result instead of waiting for non-null.
        await(() -> library.getSearchResult().getValue() != ragas);
        SearchResult night = library.getSearchResult().getValue();
        // A partial word matches too: "nigh" finds the song Night Song and the album Night.
        assertEquals(Arrays.asList("Night Song"), titles(night.songs));
        assertEquals("Night", night.albums.get(0).getTitle());
    }

    @Test
    public void favouriteIsAddedCheckedAndRemoved() throws Exception {
        SongViewModel songs = new SongViewModel(app);
        songs.loadSongs();
        await(() -> songs.getSongs().getValue() != null);
        // In title order, index 1 is Lullaby.
        Song song = songs.getSongs().getValue().get(1);

        // The callbacks run inside lambdas, which can only change a local through an array
        // element.
        boolean[] done = new boolean[1];
        songs.addFavorite(song, added -> done[0] = added);
        await(() -> done[0]);
        songs.loadFavorite(song.getItemId());
        await(() -> songs.getFavoriteSong().getValue() != null);
        assertEquals("Lullaby", songs.getFavoriteSong().getValue().getTitle());
        // The favourite list read by loadArtistSongs(1) must now contain Lullaby.
        library.loadArtistSongs(1);
        await(() -> library.getArtistSongs().getValue() != null);
        assertTrue(titles(library.getArtistSongs().getValue()).contains("Lullaby"));

        // The flag is reset so that the wait below responds to the remove callback and not to the
        // earlier add.
        done[0] = false;
        songs.removeFavorite(song.getItemId(), removed -> done[0] = removed);
        await(() -> done[0]);
        songs.loadFavorite(song.getItemId());
        // Once the favourite is removed, loading it again gives null.
        await(() -> songs.getFavoriteSong().getValue() == null);
    }

    /** The stored queue's titles, read off the main thread as the player service reads them. */
    private List<String> queue() {
        try {
            // Room refuses the calling thread here, so the read runs on a worker. Failures are
            // wrapped in AssertionError so that the method can be called from the queue callbacks,
            // which cannot throw checked exceptions.
            return Executors.newSingleThreadExecutor().submit(() -> titles(SongRoomDataBase.getInstance(app).songDao().getAll())).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void songsQueuedTogetherAllLandAndEachIsReportedOnceWritten() throws Exception {
        SongViewModel songs = new SongViewModel(app);
        songs.loadSongs();
        await(() -> songs.getSongs().getValue() != null);
        List<Song> found = songs.getSongs().getValue();

        List<List<String>> reported = new ArrayList<>();
        // Each callback records the queue as it stands when that callback fires. Three songs are
        // queued in all: one alone and two as a batch.
        songs.queueSong(found.get(0), () -> reported.add(queue()));
        songs.queueSongs(found.subList(1, 3), () -> reported.add(queue()));
        await(() -> reported.size() >= 2);
        // The pause and the idle main looper give any extra callback time to arrive, so the count
        // of exactly two below also catches a duplicate report.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, reported.size());
        List<String> last = reported.get(1);
        // Whichever callback is reported second must see all three songs stored.
        assertEquals(3, last.size());
        assertTrue(last.containsAll(titles(found.subList(0, 3))));
        // The first report may already include the other call's songs, so the test only requires
        // it to be non-empty.
        assertTrue(reported.toString(), reported.get(0).size() >= 1);
    }
}
