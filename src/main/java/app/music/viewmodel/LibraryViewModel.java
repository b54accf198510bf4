/*
 * Exposes a music library to the UI as LiveData holders, each filled by an asynchronous
 * SongRepository call. Each load method passes the repository an anonymous callback that writes
 * the result straight into one holder. A null result is stored as-is everywhere except search,
 * which keeps the previous result. syncLibrary takes a separate path: it publishes the caller's
 * status on actionState, calls requestDevotional through Retrofit, and ends with either an error
 * or a success that carries the response body serialized back to JSON text.
 */
package app.music.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.callbacks.AlbumCallback;
import app.callbacks.AlbumListCallback;
import app.callbacks.ArtistCallback;
import app.callbacks.ArtistListCallback;
import app.callbacks.GenreListCallback;
import app.callbacks.ResponseCallback;
import app.callbacks.SongListCallback;
import app.repository.SongRepository;
import app.result.MessageResource;
import app.result.ResourceStatus;
import app.result.SearchResult;
import app.result.StatusState;

import com.garnelin.ringdevotionalnowring.data.model.Album;
import com.garnelin.ringdevotionalnowring.data.model.Artist;
import com.garnelin.ringdevotionalnowring.data.model.Genre;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryViewModel extends AndroidViewModel {

    private SongRepository repository;
    private MutableLiveData<List<Album>> albums;
    private MutableLiveData<List<Artist>> artists;
    private MutableLiveData<Album> selectedAlbum;
    private MutableLiveData<Artist> selectedArtist;
    private MutableLiveData<List<Genre>> genres;
    private MutableLiveData<List<Song>> albumSongs;
    private MutableLiveData<List<Song>> artistSongs;
    private MutableLiveData<SearchResult> searchResult;
    /**
     * Carries both the progress and the outcome of syncLibrary: first the caller's status, then an
     * error or a success holding JSON text.
     */
    private MutableLiveData<MessageResource> actionState;
    /**
     * Gate for syncLibrary: while its status is LOADING or REFRESH, new sync requests are dropped.
     */
    private MutableLiveData<StatusState> loadState;

    public LibraryViewModel(Application application) {
        super(application);
        repository = new SongRepository(application);
        albums = new MutableLiveData<>();
        artists = new MutableLiveData<>();
        selectedAlbum = new MutableLiveData<>();
        selectedArtist = new MutableLiveData<>();
        genres = new MutableLiveData<>();
        albumSongs = new MutableLiveData<>();
        artistSongs = new MutableLiveData<>();
        searchResult = new MutableLiveData<>();
        actionState = new MutableLiveData<>();
        loadState = new MutableLiveData<>();

        // Both states start idle so that syncLibrary can read loadState.getValue().status without a null
        // check on the first call.
        loadState.setValue(StatusState.idle());
        actionState.setValue(MessageResource.idle());
    }

    /**
     * Each getter returns the mutable holder itself, so callers can observe it and can also set
     * values on it.
     */
    public MutableLiveData<List<Album>> getAlbums() {
        return albums;
    }

    public MutableLiveData<List<Artist>> getArtists() {
        return artists;
    }

    public MutableLiveData<Album> getSelectedAlbum() {
        return selectedAlbum;
    }

    public MutableLiveData<Artist> getSelectedArtist() {
        return selectedArtist;
    }

    public MutableLiveData<List<Genre>> getGenres() {
        return genres;
    }

    public MutableLiveData<List<Song>> getAlbumSongs() {
        return albumSongs;
    }

    public MutableLiveData<List<Song>> getArtistSongs() {
        return artistSongs;
    }

    public MutableLiveData<SearchResult> getSearchResult() {
        return searchResult;
    }

    public MutableLiveData<MessageResource> getActionState() {
        return actionState;
    }

    /**
     * setValue only works on the main thread, so the repository must deliver onAlbums there. The
     * same holds for every other callback in this class.
     */
    public void loadAlbums() {

        repository.loadAlbums(new AlbumListCallback() {
            @Override
            public void onAlbums(List<Album> albums) {
                LibraryViewModel.this.albums.setValue(albums);
            }
        });

    }

    public void loadGenres() {

        repository.loadGenres(new GenreListCallback() {
            @Override
            public void onGenres(List<Genre> genres) {
                LibraryViewModel.this.genres.setValue(genres);
            }
        });

    }

    /**
     * Songs are fetched by genre id and published to albumSongs. loadArtistSongs does the same by
     * type id into artistSongs.
     */
    public void loadAlbumSongs(int genreId) {
        repository.loadSongsByGenre(genreId, new SongListCallback() {
            @Override
            public void onSongs(List<Song> songs) {
                LibraryViewModel.this.albumSongs.setValue(songs);
            }
        });

    }

    public void loadArtistSongs(int typeId) {
        repository.loadSongsByType(typeId, new SongListCallback() {
            @Override
            public void onSongs(List<Song> songs) {
                LibraryViewModel.this.artistSongs.setValue(songs);
            }
        });

    }

    public void loadArtists() {

        repository.loadArtists(new ArtistListCallback() {
            @Override
            public void onArtists(List<Artist> artists) {
                LibraryViewModel.this.artists.setValue(artists);
            }
        });

    }

    /**
     * start is forwarded unchanged along with the album id. Only the callback's album reaches
     * selectedAlbum.
     */
    public void loadAlbum(int id, int start) {
        repository.loadAlbum(id, start, new AlbumCallback() {
            @Override
            public void onAlbum(Album album) {
                LibraryViewModel.this.selectedAlbum.setValue(album);
            }
        });

    }

    public void loadArtist(int id) {
        repository.loadArtist(id, new ArtistCallback() {
            @Override
            public void onArtist(Artist artist) {
                LibraryViewModel.this.selectedArtist.setValue(artist);
            }
        });

    }

    /**
     * status is the progress value the caller wants shown, for example REFRESH. It is published
     * before the request and is later replaced by an error or a success.
     */
    public void syncLibrary(ResourceStatus status) {

        // Returning early keeps a second request from racing the first to write actionState.
        if (loadState.getValue().status == ResourceStatus.LOADING || loadState.getValue().status == ResourceStatus.REFRESH) {
            return;
        }

        // Observers see this status until one of the two Retrofit callbacks below replaces it.
        actionState.setValue(MessageResource.withStatus(status));

        repository.requestDevotional(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // Retrofit calls onFailure for transport or conversion failures, and the throwable
                // becomes the error payload.
                actionState.setValue(MessageResource.error(t));
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // HTTP error codes arrive here rather than in onFailure. The response's status
                // message becomes the exception text.
                if (!response.isSuccessful()) {
                    actionState.setValue(MessageResource.error(new Exception(response.message())));
                    return;
                }
                // The body is typed Object, so Gson turns whatever the converter produced back
                // into JSON text. The caller gets that string as the success payload.
                Gson gson = new Gson();
                String backup = gson.toJson(response.body());
                actionState.setValue(MessageResource.success(backup));
            }
        });

    }

    public void search(String query) {

        repository.searchAll(query, new ResponseCallback() {
            @Override
            public void onResponse(SearchResult result) {
                // A null result leaves the last search result visible instead of clearing it.
                if (result != null) {
                    LibraryViewModel.this.searchResult.setValue(result);
                }
            }
        });

    }

}
