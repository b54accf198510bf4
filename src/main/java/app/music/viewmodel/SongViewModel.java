/*
 * Backs song screens with LiveData for a song list, a favorite record and two paged streams,
 * collectionState and searchState. Each stream moves from idle to a caller-chosen loading status,
 * then to a success or error SongsResource. Most other methods forward to SongService with the
 * caller's callback. Search builds URLs from values read off the App instance: a template filled
 * with the query for a fresh search, or nextHref from the last response plus a suffix for the next
 * page. Response bodies are turned into JSON text with Gson and parsed with org.json into Song
 * objects by parseSongs.
 */
package app.music.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.callbacks.BooleanCallback;
import app.callbacks.Callback;
import app.callbacks.FavoriteCallback;
import app.callbacks.SongListResultCallback;
import app.callbacks.SongCallback;
import app.callbacks.SongsLoadCallback;
import app.callbacks.VoidCallback;
import app.repository.SongService;
import app.result.IdleState;
import app.result.ResourceStatus;
import app.result.SongsResource;
import app.support.AppUtils;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SongViewModel extends AndroidViewModel {

    private SongService repository;
    private MutableLiveData<List<Song>> songs;
    private MutableLiveData<FavoriteSong> favoriteSong;
    private MutableLiveData<SongsResource> collectionState;
    private MutableLiveData<SongsResource> searchState;
    private MutableLiveData<IdleState> detailState;
    private App app;
    /**
     * Each search response overwrites this with its total_results. 100 only holds until the first
     * response arrives.
     */
    private int totalResults = 100;
    /**
     * Stays empty until a search response arrives, so a continuation before then requests only the
     * next-page suffix.
     */
    private String nextHref = "";

    public SongViewModel(Application application) {
        super(application);
        repository = new SongService(application);
        songs = new MutableLiveData<>();
        favoriteSong = new MutableLiveData<>();
        collectionState = new MutableLiveData<>();
        collectionState.setValue(SongsResource.idle());
        searchState = new MutableLiveData<>();
        searchState.setValue(SongsResource.idle());
        detailState = new MutableLiveData<>();
        detailState.setValue(IdleState.idle());
        // The cast requires the application to be an App. search and parseSongs read their URL
        // templates from it.
        app = (App) application;

    }

    public int getTotalResults() {
        return totalResults;
    }

    public String getNextHref() {
        return nextHref;
    }

    public MutableLiveData<FavoriteSong> getFavoriteSong() {
        return favoriteSong;
    }

    public MutableLiveData<SongsResource> getCollectionState() {
        return collectionState;
    }

    public MutableLiveData<SongsResource> getSearchState() {
        return searchState;
    }

    public MutableLiveData<List<Song>> getSongs() {
        return songs;
    }

    public void loadCollection(String songId, SongCallback callback) {
        repository.loadSong(songId, callback);
    }

    public void loadSongs() {
        repository.loadAllSongs(new SongListResultCallback() {
            @Override
            public void onSongList(List<Song> list) {
                SongViewModel.this.songs.setValue(list);
            }
        });
    }

    public void loadTracks(SongListResultCallback callback) {
        repository.loadPlaylist(callback);
    }

    public void saveSongs(List<Song> songs, VoidCallback callback) {
        repository.saveSongs(songs, callback);
    }

    public void saveSong(Song song, VoidCallback callback) {
        repository.saveSong(song, callback);
    }

    public void deleteSong(String songId, BooleanCallback callback) {
        repository.deleteSong(songId, callback);
    }

    public void queueSong(Song song, VoidCallback callback) {
        repository.queueSong(song, callback);
    }

    public void queueSongs(List<Song> songs, VoidCallback callback) {
        repository.queueSongs(songs, callback);
    }

    public void addFavorite(Song song, BooleanCallback callback) {

        repository.addFavorite(song, new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    public void removeFavorite(String songId, BooleanCallback callback) {
        repository.removeFavorite(songId, callback);
    }

    public void addSongsToPlaylist(List<Song> songs, Callback callback) {
        repository.replaceQueue(songs, callback);
    }

    /**
     * The vote flag and song id go straight to reportCount. Nothing is published or returned.
     */
    public void saveFavorite(boolean vote, String songId) {
        repository.reportCount(vote, songId);
    }

    public void loadFavorite(String id) {
        repository.loadFavorite(id, new FavoriteCallback() {
            @Override
            public void onFavorite(FavoriteSong favorite) {
                SongViewModel.this.favoriteSong.setValue(favorite);
            }
        });
    }

    /**
     * The given status (for example LOADING, REFRESH or LOADING_MORE) is published first. The page
     * and totalPages in the result come from the callback, not from the argument.
     */
    public void loadPagedSongs(int page, ResourceStatus status) {

        // Any in-flight state blocks a new request. A call for page 3 while page 2 is still
        // loading is ignored, not queued.
        if (collectionState.getValue().status == ResourceStatus.LOADING
                || collectionState.getValue().status == ResourceStatus.LOADING_MORE
                || collectionState.getValue().status == ResourceStatus.REFRESH) {
            return;
        }

        collectionState.setValue(SongsResource.withStatus(status));

        repository.fetchSongs(page, new SongsLoadCallback() {
            @Override
            public void onLoaded(boolean isMore, List<Song> songs, int page, int totalPages) {
                // isMore picks SUCCESS_MORE over SUCCESS, letting observers tell an extra page
                // from a first or refreshed one.
                if (isMore) {
                    collectionState.setValue(SongsResource.of(ResourceStatus.SUCCESS_MORE, songs, page, totalPages));
                } else {
                    collectionState.setValue(SongsResource.of(ResourceStatus.SUCCESS, songs, page, totalPages));
                }

            }

            @Override
            public void onFailed() {
                collectionState.setValue(SongsResource.error());
            }
        });
    }

    public void search(ResourceStatus status, String searchWord) {

        // This check runs before the busy guard, so a missing template reports an error even while
        // a search is running.
        String searchBaseUrl = app.getSearchUrl();

        if (searchBaseUrl == null || searchBaseUrl.equals("")) {
            searchState.setValue(SongsResource.error());
            return;
        }

        // Same busy rule as loadPagedSongs: a new request is dropped rather than queued.
        if (searchState.getValue().status == ResourceStatus.LOADING
                || searchState.getValue().status == ResourceStatus.LOADING_MORE
                || searchState.getValue().status == ResourceStatus.REFRESH) {
            return;
        }

        // A fresh search fills the template; any other status continues from next_href
        String url;

        // Example: with status LOADING_MORE and nextHref X, the URL is X followed by
        // getSearchNextUrl(). With LOADING and the word rock, every KEY_SEARCH in the template
        // becomes rock.
        if (status != ResourceStatus.LOADING && status != ResourceStatus.REFRESH) {
            url = nextHref + app.getSearchNextUrl();
        } else {
            url = searchBaseUrl.replace("KEY_SEARCH", searchWord);
        }

        // Published before the request so observers can show progress. The outcome then replaces
        // it.
        searchState.setValue(SongsResource.withStatus(status));

        repository.fetchByName(url, new retrofit2.Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable error) {
                searchState.setValue(SongsResource.error());
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response != null) {

                    Gson gson = new Gson();
                    // A null body serializes to the text null, which JSONObject rejects with
                    // JSONException. That path ends in an error state.
                    String json = gson.toJson(response.body());

                    try {

                        JSONObject object = new JSONObject(json);

                        // optInt yields 0 when the field is absent.
                        totalResults = object.optInt("total_results");

                        // The last page carries no next_href, which leaves nothing more to load.
                        nextHref = object.optString("next_href");

                        // optJSONArray returns null when collection is absent or not an array.
                        // parseSongs then fails inside its own try and returns an empty list, so
                        // the outcome is a success with no songs.
                        JSONArray array = object.optJSONArray("collection");

                        List<Song> songs = parseSongs(array);

                        // Search pages are followed through nextHref, so the page fields are fixed
                        // at 1 and 1.
                        if (status == ResourceStatus.LOADING_MORE) {
                            searchState.setValue(SongsResource.of(ResourceStatus.SUCCESS_MORE, songs, 1, 1));
                        } else {
                            searchState.setValue(SongsResource.of(ResourceStatus.SUCCESS, songs, 1, 1));
                        }

                    } catch (JSONException e) {
                        searchState.setValue(SongsResource.error());
                    } catch (Exception e) {
                        searchState.setValue(SongsResource.error());
                        e.printStackTrace();
                    }

                } else {
                    searchState.setValue(SongsResource.error());
                }

            }
        });

    }

    /**
     * Builds one Song per collection entry that ends up with a non-empty play link. The catch sits
     * outside the loop, so an error partway through keeps the songs already added. Every exception
     * is caught here despite the throws clause.
     */
    public List<Song> parseSongs(JSONArray array) throws JSONException {

        List<Song> songList = new ArrayList<>();

        try {

            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = array.getJSONObject(i);

                    if (object == null) {
                        continue;
                    }

                    String title = object.optString("title");
                    // The genre field fills both artist arguments of the Song. optString gives an
                    // empty string for a missing genre, which becomes Various Artists.
                    String artist = object.optString("genre");

                    if (artist == null || artist.equals("")) {
                        artist = "Various Artists";
                    }

                    // optLong gives 0 for a missing id, so such an entry still gets a link and a
                    // songId built from 0.
                    long id = object.optLong("id");

                    // Every {SONG_ID} in the play URL template is replaced by the decimal id.
                    String link = app.getSearchPlayUrl().replace("{SONG_ID}", "" + id);

                    long play = object.optLong("playback_count");
                    long like = object.optLong("likes_count");

                    // songId is AppUtils.md5 applied to the id's decimal text, not the raw number.
                    String songId = AppUtils.md5("" + id);

                    if (link != null && !link.equals("")) {

                        // Only the title, link, genre-derived artist, songId and the play and like
                        // counts come from the entry. The other arguments are constants.
                        Song song = new Song(-1, title, 0, 0, 0, link, 0, 0,
                                artist, 0, artist, songId, "", play, like, false, true, ""
                        );

                        songList.add(song);
                    }

                }
            }

        } catch (Exception ex) {
            // The failure is logged and swallowed. The caller receives whatever was parsed before
            // it.
            ex.printStackTrace();
        }

        return songList;
    }

}
