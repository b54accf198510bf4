/*
 * Gives screens one entry point for song data: local albums, genres, artists, songs, favorites and
 * search, plus one remote devotional request. Each local load runs its query on AsyncTask's shared
 * thread pool and hands the result to the callback in onPostExecute, which runs on the main
 * thread. The remote request builds an encrypted payload and a time-based token and enqueues them
 * through the singleton RingtoneApiClient. All queries read through the App held from
 * construction.
 */
package app.repository;

import android.app.Application;
import android.os.AsyncTask;

import com.ringtone.app.data.local.AlbumQueries;
import com.ringtone.app.data.local.ArtistQueries;
import com.ringtone.app.data.local.AllSongsLoader;
import com.ringtone.app.data.local.FavoriteQueries;
import com.ringtone.app.data.local.GenreQueries;
import com.ringtone.app.data.local.LocalSongStore;

import app.callbacks.AlbumCallback;
import app.callbacks.AlbumListCallback;
import app.callbacks.ArtistCallback;
import app.callbacks.ArtistListCallback;
import app.callbacks.GenreListCallback;
import app.callbacks.ResponseCallback;
import app.callbacks.SongListCallback;
import app.api.RingtoneApiClient;
import app.result.SearchResult;
import app.support.AppUtils;
import app.support.RequestBuilder;
import app.support.UrlSafeCrypto;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Album;
import com.garnelin.ringdevotionalnowring.data.model.Artist;
import com.garnelin.ringdevotionalnowring.data.model.Genre;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;

import java.util.Date;
import java.util.List;

public class SongRepository {

    /**
     * The application cast to App; every query receives it as its context.
     */
    private App app;

    public SongRepository(Application application) {
        // The cast throws ClassCastException unless the application passed in is an App instance.
        app = (App) application;
        // The returned database instance is not kept; the call runs once here, before any load
        // method can be used.
        SongRoomDataBase.getInstance(application);
    }

    /**
     * Builds the "search" request from the app, encrypts it in URL-safe form and returns the text;
     * if building or encrypting throws, the stack trace is printed and null is returned instead.
     */
    private String getSearchPayload() {
        try {
            return UrlSafeCrypto.encryptUrlSafe(RequestBuilder.buildRequest(app, "search"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs AlbumQueries.getAlbums off the main thread; whatever the query returns reaches the
     * callback on the main thread.
     */
    public void loadAlbums(final AlbumListCallback callback) {
        new AsyncTask<Integer, Void, List<Album>>() {
            @Override
            protected List<Album> doInBackground(Integer... integers) {
                return AlbumQueries.getAlbums(app);
            }

            @Override
            protected void onPostExecute(List<Album> albums) {
                super.onPostExecute(albums);
                // A null callback is allowed: the query still runs and its result is dropped.
                if (callback != null) {
                    callback.onAlbums(albums);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loadGenres(final GenreListCallback callback) {
        new AsyncTask<Integer, Void, List<Genre>>() {
            @Override
            protected List<Genre> doInBackground(Integer... integers) {
                return GenreQueries.getGenres(app);
            }

            @Override
            protected void onPostExecute(List<Genre> genres) {
                super.onPostExecute(genres);
                if (callback != null) {
                    callback.onGenres(genres);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loadArtists(final ArtistListCallback callback) {
        new AsyncTask<Integer, Void, List<Artist>>() {
            @Override
            protected List<Artist> doInBackground(Integer... integers) {
                return ArtistQueries.getArtists(app);
            }

            @Override
            protected void onPostExecute(List<Artist> artists) {
                super.onPostExecute(artists);
                if (callback != null) {
                    callback.onArtists(artists);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * limit is passed straight to AlbumQueries.getAlbum together with the id; how it bounds the
     * album is decided there.
     */
    public void loadAlbum(final int albumId, final int limit, final AlbumCallback callback) {
        new AsyncTask<Integer, Void, Album>() {
            @Override
            protected Album doInBackground(Integer... integers) {
                return AlbumQueries.getAlbum(app, albumId, limit);
            }

            @Override
            protected void onPostExecute(Album album) {
                super.onPostExecute(album);
                if (callback != null) {
                    callback.onAlbum(album);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loadArtist(final int artistId, final ArtistCallback callback) {
        new AsyncTask<Integer, Void, Artist>() {
            @Override
            protected Artist doInBackground(Integer... integers) {
                return ArtistQueries.getArtist(app, artistId);
            }

            @Override
            protected void onPostExecute(Artist artist) {
                super.onPostExecute(artist);
                if (callback != null) {
                    callback.onArtist(artist);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the songs of one genre by id; genreId is final so the background task can read it.
     */
    public void loadSongsByGenre(final int genreId, final SongListCallback callback) {
        new AsyncTask<Integer, Void, List<Song>>() {
            @Override
            protected List<Song> doInBackground(Integer... integers) {
                return GenreQueries.getGenreSongs(app, genreId);
            }

            @Override
            protected void onPostExecute(List<Song> songs) {
                super.onPostExecute(songs);
                if (callback != null) {
                    callback.onSongs(songs);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void loadSongsByType(final int type, final SongListCallback callback) {
        new AsyncTask<Integer, Void, List<Song>>() {
            @Override
            protected List<Song> doInBackground(Integer... integers) {
                // 0 loads the local songs, 1 the favorites; other types give null
                switch (type) {
                    case 0:
                        return AllSongsLoader.loadAll(app);

                    case 1:
                        return FavoriteQueries.getFavorites(app);
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<Song> songs) {
                super.onPostExecute(songs);
                // For a type other than 0 or 1 the callback receives null, so onSongs must handle
                // a null list.
                if (callback != null) {
                    callback.onSongs(songs);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the devotional request asynchronously, and Retrofit calls the given callback with the
     * response or the failure. The payload is the encrypted "search" request, so it is null if
     * encryption failed. For the token, a getTime() of 12345678 ms divides to 12345, and md5
     * hashes the string "12345"; the leftover 678 ms are dropped, so every call within the same
     * second yields the same token.
     */
    public void requestDevotional(retrofit2.Callback<Object> callback) {
        // the token is derived from the current time in seconds
        RingtoneApiClient.getInstance().getApi().postDevotional(getSearchPayload(), AppUtils.md5("" + new Date().getTime() / 1000L))
                .enqueue(callback);
    }

    /**
     * Runs the song, artist and album searches one after another on a single background thread and
     * delivers all three lists together in one SearchResult; query is passed unchanged to each
     * search.
     */
    public void searchAll(final String query, final ResponseCallback callback) {
        new AsyncTask<Integer, Void, SearchResult>() {
            @Override
            protected SearchResult doInBackground(Integer... integers) {
                return SearchResult.of(
                        AllSongsLoader.searchSongs(app, query),
                        ArtistQueries.searchArtists(app, query),
                        AlbumQueries.searchAlbums(app, query)
                );
            }

            @Override
            protected void onPostExecute(SearchResult result) {
                super.onPostExecute(result);
                if (callback != null) {
                    // The callback gets the SearchResult through the generic onResponse rather
                    // than a typed method.
                    callback.onResponse(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
