/*
 * Moves song data between a Room queue table, local favourite storage and a remote ringtone API.
 * Each database or storage call runs on AsyncTask's thread pool, and the result goes to the
 * caller's callback on the main thread. Remote pages are requested with an encrypted, URL-safe
 * payload. The reply's data field is decrypted, and its data_apps object is turned into Song
 * objects on a pool thread before the callback sees them. The two insert-next tasks read the
 * playback index from PlaybackHelper and rewrite the whole queue under a class-wide lock. Play and
 * love counts are sent as fire-and-forget requests.
 */
package app.repository;

import android.app.Application;
import android.os.AsyncTask;

import app.callbacks.BooleanCallback;
import app.callbacks.FavoriteCallback;
import app.callbacks.SongCallback;
import app.callbacks.SongListResultCallback;
import app.callbacks.SongsLoadCallback;
import app.callbacks.VoidCallback;
import app.data.favorite.SongDao;
import com.ringtone.app.data.local.AllSongsLoader;
import com.ringtone.app.data.local.LocalSongStore;
import app.api.RingtoneApiClient;
import app.network.BaseApiClient;
import app.support.AppConfig;
import app.support.AppUtils;
import app.support.PlaybackHelper;
import app.support.RequestBuilder;
import app.support.UrlSafeCrypto;

import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.FavoriteSong;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;
import com.google.gson.Gson;
import com.wang.avi.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongService {


    /**
     * Room DAO for the queue table, used directly by the anonymous tasks and passed into the named
     * task classes.
     */
    private SongDao songDao;
    private App app;

    /**
     * The application must be the App subclass, or the cast throws. An AppUtils.init failure is
     * printed and swallowed, so construction still succeeds. PlaybackHelper is obtained here with
     * the same application that the queue tasks later pass to getInstance.
     */
    public SongService(Application application) {

        app = ((App) application);
        songDao = SongRoomDataBase.getInstance(application).songDao();

        PlaybackHelper.getInstance(application);
        try {
            AppUtils.init(application);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Builds the list request for the given page, with AppConfig.defaultLimit as the limit, and
     * encrypts it into URL-safe form. Returns null if either step throws.
     */
    private String buildPayload(int page) {

        try {

            String jSonObject = RequestBuilder.buildListRequest(app, page, AppConfig.defaultLimit);

            return UrlSafeCrypto.encryptUrlSafe(jSonObject);

        } catch (Exception exception)

        {
            exception.printStackTrace();
        }

        return null;
    }


    /**
     * Same pattern for a push_count request carrying key and valTo, with null returned on any
     * exception.
     */
    private String buildCountPayload(String key, String valTo) {

        try {

            String jSonObject = RequestBuilder.buildPushRequest(app, "push_count", key, valTo);

            return UrlSafeCrypto.encryptUrlSafe(jSonObject);

        } catch (Exception exception)

        {
            exception.printStackTrace();
        }

        return null;
    }


    /**
     * Turns each JSON item into a Song. The url is sub_url followed by file, and thumb gets the
     * sub_thumb prefix only when it is non-empty. An empty artist falls back to the app_name
     * string, and an empty item_id becomes the MD5 of the built url. A null array gives an empty
     * list. Example: sub_url "a/" and file "b.mp3" give url "a/b.mp3".
     */
    private List<Song> parseSongs(JSONArray array, String sub_url, String sub_thumb) throws Exception {


        List<Song> songs = new ArrayList<>();


        if (array == null) {
            return songs;
        }
        if (array != null & array.length() > 0) {

            if (array != null && array.length() > 0) {
                for (int index = 0; index < array.length(); index++) {
                    JSONObject jSonObject = array.getJSONObject(index);

                    String artist = jSonObject.optString("artist");
                    if (artist.isEmpty()) {
                        artist = app.getString(R.string.app_name);
                    }
                    String title = jSonObject.optString("title");
                    String url = sub_url + jSonObject.optString("file");
                    String thumb = jSonObject.optString("thumb");
                    if (thumb != null && !thumb.isEmpty()) {
                        thumb = sub_thumb + thumb;
                    }
                    String itemId = jSonObject.optString("item_id");

                    if (itemId == null || itemId.isEmpty()) {
                        itemId = AppUtils.md5(url);
                    }

                    // optLong yields 0 when a count is absent, so songs without counts start at
                    // zero.
                    long play_count = jSonObject.optLong("play_count");
                    long love_count = jSonObject.optLong("love_count");

                    Song song = new Song(-1, title, 0, 0, 0, url, 0, 0, artist, 0, artist, itemId, thumb, play_count, love_count,
                            false, false, "");

                    songs.add(song);


                }
            }
        }
        return songs;
    }


    /**
     * Inserts the songs as given on a pool thread, without clearing or reordering the queue, then
     * calls onDone on the main thread.
     */
    public void saveSongs(List<Song> songs, VoidCallback callback) {
        new SongService.SaveSongsTask(songDao, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, songs);

    }

    /**
     * Places the list right after the currently playing song; see AddNextSongsTask.
     */
    public void queueSongs(List<Song> songs, VoidCallback callback) {
        new SongService.AddNextSongsTask(songDao, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, songs);

    }

    /**
     * Single-song counterpart of queueSongs, using the same position rule.
     */
    public void queueSong(Song song, VoidCallback callback) {

        new SongService.AddNextSongTask(songDao, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, song);
    }

    /** Rewrites the queue table in one transaction, so that a reader sees it whole. */
    private void writeQueue(final List<Song> queue) {
        SongRoomDataBase.getInstance(app).runInTransaction(new Runnable() {
            @Override
            public void run() {
                // Clearing first leaves only the new queue's rows. Because this runs inside the
                // transaction, a failure in insertAll rolls back and does not leave the table
                // empty.
                songDao.clear();
                songDao.insertAll(queue);
            }
        });
    }

    /**
     * Inserts a list right after the current playback position and rewrites the queue with the
     * merged result.
     */
    private class AddNextSongsTask extends AsyncTask<List<Song>, Void, Void> {

        SongDao songDao;
        VoidCallback callback;

        public AddNextSongsTask(SongDao songDao, VoidCallback callback) {

            this.songDao = songDao;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(List<Song>... params) {


            // One queue change at a time: each reads the queue that the one before it wrote.
            synchronized (SongService.class) {
                List<Song> existing = songDao.getAll();

                // Index of the playing song in the queue, as PlaybackHelper reports it.
                int pos = PlaybackHelper.getInstance(app).getCurrentIndex();


                // Example: with five songs and pos 2, 2 < 4, so the new songs go in from index 3.
                // With pos 4, or with an empty queue (size 0, bound -1), the test fails and the
                // songs are appended.
                if (pos < existing.size() - 1) {
                    existing.addAll(pos + 1, params[0]); //Insert at the next position
                } else {
                    existing.addAll(params[0]); //Either queue list is empty or is at last item, so add to end
                }


                // Every id, old rows included, is set to 0 before the table is rewritten in list
                // order.
                for (Song loCount : existing) {
                    loCount.setId(0);
                }


                // The queue is rewritten here, so the callback in onPostExecute sees it written.
                writeQueue(existing);
            }

            return null;

        }


        @Override
        protected void onPostExecute(Void results) {

            if (callback != null) {
                callback.onDone();
            }

            super.onPostExecute(results);
        }

    }

    /**
     * Single-song form of AddNextSongsTask, with the same position rule and the same single
     * callback.
     */
    private class AddNextSongTask extends AsyncTask<Song, Void, Void> {

        SongDao songDao;
        VoidCallback callback;

        public AddNextSongTask(SongDao songDao, VoidCallback callback) {

            this.songDao = songDao;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Song... params) {


            // Locks the same object as AddNextSongsTask, so single and list inserts are serialized
            // together.
            synchronized (SongService.class) {
                List<Song> existing = songDao.getAll();

                int pos = PlaybackHelper.getInstance(app).getCurrentIndex();


                if (pos < existing.size() - 1) {
                    existing.add(pos + 1, params[0]); //Insert at the next position
                } else {
                    existing.add(params[0]); //Either queue list is empty or is at last item, so add to end
                }


                for (Song loCount : existing) {
                    loCount.setId(0);
                }


                writeQueue(existing);
            }

            return null;

        }


        @Override
        protected void onPostExecute(Void results) {

            if (callback != null) {
                callback.onDone();
            }

            super.onPostExecute(results);
        }

    }

    /**
     * Adds one song through songDao.insert. The Long the DAO returns is not passed on to the
     * callback.
     */
    public void saveSong(Song song, VoidCallback callback) {

        new SongService.InsertSongTask(songDao, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, song);

    }

    /**
     * Removes the item from LocalSongStore on a pool thread. The callback receives true whenever
     * the delete call returns.
     */
    public void deleteSong(String item_id, BooleanCallback callback) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                LocalSongStore.delete(app, item_id);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (callback != null) {
                    callback.onResult(true);

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Makes the same LocalSongStore.delete call as deleteSong, keyed by itemId, with the same
     * always-true result.
     */
    public void removeFavorite(String itemId, BooleanCallback callback) {

        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {

                LocalSongStore.delete(app, itemId);
                return null;
            }

            @Override
            protected void onPostExecute(Void results) {
                super.onPostExecute(results);

                if (callback != null) {
                    callback.onResult(true);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Reads the whole queue table on a pool thread and hands the list to onSongList on the main
     * thread.
     */
    public void loadPlaylist(SongListResultCallback callback) {

        new AsyncTask<String, Void, List<Song>>() {

            @Override
            protected List<Song> doInBackground(String... params) {

                return songDao.getAll();
            }

            @Override
            protected void onPostExecute(List<Song> results) {
                super.onPostExecute(results);

                if (callback != null) {
                    callback.onSongList(results);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks up the favourite for item_id and passes it to onFavorite exactly as LocalSongStore
     * returns it.
     */
    public void loadFavorite(String item_id, FavoriteCallback callback) {

        new AsyncTask<Void, Void, FavoriteSong>() {

            @Override
            protected FavoriteSong doInBackground(Void... params) {

                return LocalSongStore.findFavorite(app, item_id);

            }

            @Override
            protected void onPostExecute(FavoriteSong results) {
                super.onPostExecute(results);

                if (callback != null) {
                    callback.onFavorite(results);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }


    /**
     * Loads songs through AllSongsLoader rather than from the queue table.
     */
    public void loadAllSongs(SongListResultCallback callback) {

        new AsyncTask<String, Void, List<Song>>() {

            @Override
            protected List<Song> doInBackground(String... id) {
                return AllSongsLoader.loadAll(app);
            }

            @Override
            protected void onPostExecute(List<Song> songById) {
                super.onPostExecute(songById);


                if (callback != null) {
                    callback.onSongList(songById);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks the song up by item id in the queue DAO. Whatever findByItemId returns goes to onSong.
     */
    public void loadSong(String itemId, SongCallback songCallback) {


        new AsyncTask<String, Void, Song>() {

            @Override
            protected Song doInBackground(String... id) {
                return songDao.findByItemId(itemId);
            }

            @Override
            protected void onPostExecute(Song songById) {
                super.onPostExecute(songById);


                if (songCallback != null) {
                    songCallback.onSong(songById);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Stores the song as a favourite in LocalSongStore, then reports true.
     */
    public void addFavorite(Song song, BooleanCallback callback) {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                LocalSongStore.addFavorite(app, song);

                return null;
            }

            @Override
            protected void onPostExecute(Void results) {
                super.onPostExecute(results);

                if (callback != null)
                    callback.onResult(true);
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Task behind saveSongs: a single insertAll of the list passed as the first vararg.
     */
    private class SaveSongsTask extends AsyncTask<List<Song>, Void, Void> {

        SongDao songDao;
        VoidCallback callback;

        public SaveSongsTask(SongDao songDao, VoidCallback callback) {
            this.songDao = songDao;
            this.callback = callback;

        }


        @Override

        protected Void doInBackground(List<Song>... songs) {
            songDao.insertAll(songs[0]);
            return null;

        }


        @Override

        protected void onPostExecute(Void nothing) {


            if (callback != null) {
                callback.onDone();
            }
            super.onPostExecute(nothing);

        }
    }

    /**
     * Task behind saveSong: inserts one song and returns the DAO's Long result to onPostExecute,
     * which ignores it.
     */
    private class InsertSongTask extends AsyncTask<Song, Void, Long> {

        SongDao songDao;
        VoidCallback callback;

        public InsertSongTask(SongDao songDao, VoidCallback callback) {
            this.songDao = songDao;
            this.callback = callback;

        }


        @Override

        protected Long doInBackground(Song... songs) {
            return songDao.insert(songs[0]);

        }


        @Override

        protected void onPostExecute(Long nothing) {


            if (callback != null) {
                callback.onDone();
            }

            super.onPostExecute(nothing);

        }
    }

    /**
     * Requests one page from the ringtone API. The second query value is the MD5 of the current
     * Unix time in whole seconds, as a decimal string; for example, 12345678 ms becomes 12345,
     * then md5("12345"). A network failure, a null response, or any parse or decrypt exception
     * ends in onFailed.
     */
    public void fetchSongs(int pageNum, SongsLoadCallback callback) {

        RingtoneApiClient.getInstance().getApi()
                .get(buildPayload(pageNum), AppUtils.md5(new Date().getTime() / 1000 + "")).enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {

                callback.onFailed();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {


                if (response != null) {


                    Gson gson = new Gson();

                    // The body was deserialised as a generic Object, so Gson writes it back to a
                    // JSON string for org.json to read.
                    String responseJson = gson.toJson(response.body());


                    String encrypted = null;
                    String decrypted = null;

                    JSONObject dataApps = null;

                    try {

                        // The data field holds the encrypted payload. Its decrypted text must be a
                        // JSON object, or the JSONException branch reports failure.
                        encrypted = new JSONObject(responseJson).optString("data");
                        decrypted = UrlSafeCrypto.decryptUrlSafe(encrypted);

                        dataApps = new JSONObject(decrypted).optJSONObject("data_apps");


                        // A missing data_apps arrives here as null, which parsePagedSongs turns
                        // into onFailed.
                        parsePagedSongs(dataApps, callback);

                    } catch (JSONException e) {

                        callback.onFailed();

                    } catch (Exception e) {

                        callback.onFailed();

                        e.printStackTrace();
                    }


                } else {
                    callback.onFailed();
                }


            }


        });

    }


    /**
     * Builds a new BaseApiClient from name on every call and enqueues fetch(name), leaving the raw
     * response to the caller's callback.
     */
    public void fetchByName(String name, Callback<Object> callback) {

        new BaseApiClient(name).getService()
                .fetch(name).enqueue(callback);


    }

    /**
     * Parses on a pool thread, then reports on the main thread. Any parsing exception, including
     * the NullPointerException from a null dataSongs, is printed and yields null. That null leads
     * to onFailed, as does an empty list.
     */
    public void parsePagedSongs(JSONObject dataSongs, SongsLoadCallback callback) {

        new AsyncTask<Void, Void, List<Song>>() {

            @Override
            protected List<Song> doInBackground(Void... id) {
                try {


                    JSONArray array = dataSongs.optJSONArray("list");
                    String sub_url = dataSongs.optString("sub_url");
                    String sub_thumb = dataSongs.optString("sub_thumb");

                    return parseSongs(array, sub_url, sub_thumb);


                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(List<Song> songById) {
                super.onPostExecute(songById);

                if (dataSongs != null) {


                    // current_page is shifted by one. Page 1 gives 2 and onLoaded(false, ...),
                    // page 2 gives 3 and onLoaded(true, ...), and an absent value reads as 0 and
                    // gives 1.
                    int currentPage = dataSongs.optInt("current_page") + 1;

                    int totalPage = dataSongs.optInt("total_page");

                    if (songById != null && songById.size() > 0) {


                        if (currentPage > 2) {
                            callback.onLoaded(true, songById, currentPage, totalPage);

                        } else {
                            callback.onLoaded(false, songById, currentPage, totalPage);
                        }

                    } else {
                        callback.onFailed();
                    }
                } else {
                    callback.onFailed();
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Sends a playback_count or love_count push for itemId, with the same timestamp hash as
     * fetchSongs. Both Retrofit callbacks are empty, so the outcome is never reported.
     */
    public void reportCount(boolean isPlay, String itemId) {

        String payloadStr = null;

        if (isPlay) {
            payloadStr = buildCountPayload("playback_count", itemId);

        } else {
            payloadStr = buildCountPayload("love_count", itemId);
        }

        RingtoneApiClient.getInstance().getApi()
                .get(payloadStr, AppUtils.md5(new Date().getTime() / 1000 + ""))
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {


                    }


                });


    }


    /**
     * Replaces the queue with songList on a pool thread: it clears the table, sets every id to 0
     * and inserts the list, then calls onComplete on the main thread.
     */
    public void replaceQueue(List<Song> songList, app.callbacks.Callback asyncCallback) {


        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                songDao.clear();

                for (Song loCount : songList) {
                    loCount.setId(0);
                }

                songDao.insertAll(songList);


                return null;
            }


            @Override
            protected void onPostExecute(Void results) {
                super.onPostExecute(results);

                if (asyncCallback != null) {
                    asyncCallback.onComplete();
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

}
