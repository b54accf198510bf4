/*
 * Drives MusicService the way the screens do. connect() stores the queue in the song database on a
 * worker thread, starts the service and connects a MediaBrowserCompat. It then builds a
 * MediaControllerCompat from the browser's session token, waits for the "Root" children to match
 * the stored queue, and sends INIT_QUEUE until metadata appears. Each test then sends playback
 * commands and custom actions through that controller and polls its state and title, the shared
 * playback preferences or the backend's counts. The controller field and the states list are set
 * by connect(), so connect() must run before any helper that reads them.
 */
package com.garnelin.ringdevotionalnowring.services;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Intent;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;


import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.DownloadModel;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.data.favorite.SongDao;
import app.support.AppConfig;
import app.support.PlaybackHelper;
import standin.BackendServer;
import standin.MediaShadows;
import standin.MediaStoreProvider;
import standin.StandIn;

/** The player service, reached as the screens reach it: a MediaBrowserCompat and a MediaControllerCompat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaShadows.Session.class, MediaShadows.Controls.class})
public class MusicServiceTest {

    // Every custom action the service is sent is this prefix plus a name such as INIT_QUEUE or
    // ITEM_CLICK; the GET_MEDIASESSIONID answer is broadcast under the same full name.
    private static final String ACTION = "com.garnelin.ringdevotionalnowring.services.ACTION_";

    private App app;
    private BackendServer backend;
    private PlaybackHelper prefs;
    private SongDao dao;
    private MediaControllerCompat controller;
    // Every playback state the controller reports, in order, so a test can check states that
    // polling alone would miss, such as a BUFFERING that has already passed.
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        backend = StandIn.backend();
        // The app is given the client id BackendServer declares, so its requests to that server
        // carry a matching id.
        app.parseConfig(new JSONObject().put("client_id", BackendServer.CLIENT_ID));
        dao = SongRoomDataBase.getInstance(app).songDao();
        prefs = PlaybackHelper.getInstance(app);
        // Repeat off, shuffle off and the first song, reset so no test starts from the repeat
        // mode, shuffle or index another test left behind.
        prefs.setRepeatMode(0);
        prefs.setShuffle(false);
        prefs.setCurrentIndex(0);
    }

    // Runs the call on a new single-thread executor and blocks until it returns, keeping database
    // work off the test's main thread; an exception from the call comes back wrapped in an
    // ExecutionException.
    private static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** A song of the device: a real file, which the host's MediaPlayer is told about. */
    private Song local(String title) throws Exception {
        // A one-byte file is enough: the path must exist, and what the player does with it comes
        // from the media info registered next.
        File file = new File(app.getFilesDir(), title + ".mp3");
        Files.write(file.toPath(), new byte[] {1});
        // MediaInfo(2000, 0) gives a 2000 ms duration and no preparation delay, which playToTheEnd
        // relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The title also goes where online() puts the item id, so findByItemId finds a local song
        // by its title.
        return new Song(0, title, 1, 2020, 2000, file.getPath(), 0, 1, "Album", 1, "Artist", title, "", 0, 0, true, false, "");
    }

    /** A song found online, played through the server's track and stream look-ups. */
    private Song online(String itemId, String file) {
        // The player knows only the /audio/ file URL, while the stored path below is the /tracks/
        // URL, so playback works only if the server's look-ups lead from one to the other.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StandIn.baseUrl() + "/audio/" + file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return new Song(0, "Song " + itemId, 0, 0, 0, StandIn.baseUrl() + "/tracks/" + itemId, 0, 0, "", 0, "", itemId, "", 0, 0, false, true, "");
    }

    /** Stores the queue, connects a browser to the service, loads the queue and prepares it. */
    private MusicService connect(Song... queue) throws Exception {
        // Clearing first makes the stored queue exactly these songs, which the item count awaited
        // below depends on.
        onWorker(() -> { dao.clear(); dao.insertAll(Arrays.asList(queue)); return null; });
        MusicService service = MediaShadows.startService(app);
        ComponentName name = new ComponentName(app, MusicService.class);
        // A one-element array lets the callback reach the browser while it is still being built,
        // where a plain local variable could not be used.
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        browser[0] = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                controller = new MediaControllerCompat(app, browser[0].getSessionToken());
                MediaShadows.attach(controller);
                // The callback is registered before any play command, so states holds every change
                // from the start.
                controller.registerCallback(new MediaControllerCompat.Callback() {
                    @Override
                    public void onPlaybackStateChanged(PlaybackStateCompat state) {
                        states.add(state.getState());
                    }
                });
            }
        }, null);
        browser[0].connect();
        // Connection is asynchronous; controller is only set inside onConnected.
        await(() -> controller != null);
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        browser[0].subscribe("Root", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                items.addAll(children);
            }
        });
        // The subscription must return one item per stored song before the queue is loaded.
        await(() -> items.size() == queue.length);
        // INIT_QUEUE loads and prepares the queue; the first metadata the controller reports marks
        // it ready.
        controller.getTransportControls().sendCustomAction(ACTION + "INIT_QUEUE", null);
        await(() -> controller.getMetadata() != null);
        return service;
    }

    private int state() {
        // Returns -1 before any state is reported, a value no PlaybackStateCompat state uses, so a
        // waiting condition reads false instead of throwing.
        return controller.getPlaybackState() == null ? -1 : controller.getPlaybackState().getState();
    }

    private String title() {
        return controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private void awaitPlaying(String title) throws Exception {
        await(() -> title.equals(title()) && state() == STATE_PLAYING);
    }

    private void playToTheEnd() {
        // Advances the main looper 2100 ms, just past the 2000 ms duration every song is
        // registered with, so the current song completes and the service picks what comes next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void queueLoadsAndTransportControlsMovePlayback() throws Exception {
        connect(local("One"), local("Two"), local("Three"));
        assertEquals("One", title());
        MediaControllerCompat.TransportControls controls = controller.getTransportControls();

        controls.play();
        awaitPlaying("One");
        controls.pause();
        await(() -> state() == STATE_PAUSED);
        controls.seekTo(1500);
        await(() -> controller.getPlaybackState().getPosition() == 1500);
        // Sent again while paused at 1500 ms, INIT_QUEUE must leave that position in the saved
        // preferences.
        controls.sendCustomAction(ACTION + "INIT_QUEUE", null);
        await(() -> prefs.getTimePosition() == 1500);

        controls.skipToNext();
        awaitPlaying("Two");
        controls.skipToPrevious();
        awaitPlaying("One");
        // From the first song, previous wraps to the last: One is index 0, so this second
        // skipToPrevious gives Three at index 2.
        controls.skipToPrevious();
        awaitPlaying("Three");
        assertEquals(2, prefs.getCurrentIndex());
        controls.stop();
        await(() -> state() == STATE_STOPPED);
    }

    @Test
    public void repeatAndShuffleChooseWhatPlaysNext() throws Exception {
        connect(local("One"), local("Two"), local("Three"));
        // Repeat mode 1 plays the same song again when it completes; mode 2, set below, moves on
        // to the next one.
        prefs.setRepeatMode(1);
        controller.getTransportControls().play();
        awaitPlaying("One");
        playToTheEnd();
        awaitPlaying("One");

        prefs.setRepeatMode(2);
        playToTheEnd();
        awaitPlaying("Two");

        prefs.setShuffle(true);
        List<String> played = new ArrayList<>();
        // Sixteen skips: the check below passes once any step goes backwards in queue order, which
        // a plain skipToNext never does (One>Two, Two>Three, Three>One), so it shows shuffle chose
        // another song at least once.
        for (int i = 0; i < 16; i++) {
            String before = title();
            controller.getTransportControls().skipToNext();
            // The wait needs a new title as well as PLAYING, because the old song was already
            // PLAYING.
            await(() -> !before.equals(title()) && state() == STATE_PLAYING);
            played.add(before + ">" + title());
        }
        assertTrue(played.toString(), played.contains("One>Three") || played.contains("Two>One") || played.contains("Three>Two"));

        prefs.setShuffle(false);
        // ITEM_CLICK reads the queue index from the INDEX key that index() builds.
        controller.getTransportControls().sendCustomAction(ACTION + "ITEM_CLICK", index(2));
        awaitPlaying("Three");
        // With repeat off, the last song ending leaves playback paused on it instead of moving
        // back to One.
        prefs.setRepeatMode(0);
        playToTheEnd();
        await(() -> state() == STATE_PAUSED);
        assertEquals("Three", title());
    }

    private static Bundle index(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", index);
        return bundle;
    }

    @Test
    public void onlineSongStreamsThroughTheServerAndAFailedLookUpStops() throws Exception {
        connect(online("117", "hare-krishna-mahamantra.wav"), online("101", "ganesha-aarti.wav"), online("999", "none.wav"));
        controller.getTransportControls().play();
        // the next song, chosen before the first one's look-up answers, still plays
        controller.getTransportControls().skipToNext();
        awaitPlaying("Song 101");
        // Streaming must have reported BUFFERING on the way to playing Song 101.
        assertTrue(states.contains(STATE_BUFFERING));

        // Cleared so the indices below refer only to this skip.
        states.clear();
        controller.getTransportControls().skipToNext();
        // A STOPPED after the first BUFFERING means playback stopped once the look-up for item 999
        // had been tried, not merely before it began.
        await(() -> "Song 999".equals(title()) && states.indexOf(STATE_BUFFERING) >= 0
                && states.lastIndexOf(STATE_STOPPED) > states.indexOf(STATE_BUFFERING));
    }

    @Test
    public void streamedSongThatCompletesIsCounted() throws Exception {
        // The count is read before anything plays, so the check holds whatever count earlier tests
        // left on the server.
        int plays = backend.getCount("117", "playback_count");
        connect(online("117", "hare-krishna-mahamantra.wav"));
        controller.getTransportControls().play();
        awaitPlaying("Song 117");
        playToTheEnd();
        // Completing the stream must raise the server's playback_count for item 117 by exactly
        // one.
        await(() -> backend.getCount("117", "playback_count") == plays + 1);
    }

    @Test
    public void customActionsPlayRemoveAndAnswer() throws Exception {
        connect(local("One"), local("Two"), local("Three"));
        MediaControllerCompat.TransportControls controls = controller.getTransportControls();
        controls.sendCustomAction(ACTION + "ITEM_CLICK", index(2));
        awaitPlaying("Three");

        Bundle item = new Bundle();
        // PLAY_BY_ITEM_ID takes the database row id, a long, not the item id string, so the row
        // for Two is looked up first.
        item.putLong("ITEM_ID", onWorker(() -> dao.findByItemId("Two")).getId());
        controls.sendCustomAction(ACTION + "PLAY_BY_ITEM_ID", item);
        awaitPlaying("Two");

        Bundle removed = new Bundle();
        // REMOVE_QUEUE takes a list of item id strings under the same ITEM_ID key.
        removed.putStringArrayList("ITEM_ID", new ArrayList<>(Arrays.asList("One")));
        controls.sendCustomAction(ACTION + "REMOVE_QUEUE", removed);
        // The removal reaches the database on its own schedule, so the row's absence is polled;
        // the song playing must stay Two.
        await(() -> {
            try {
                return onWorker(() -> dao.findByItemId("One")) == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        awaitPlaying("Two");

        List<Intent> answers = new ArrayList<>();
        // Registered before the request so the answer broadcast cannot be missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter(ACTION + "GET_MEDIASESSIONID"));
        controls.sendCustomAction(ACTION + "GET_MEDIASESSIONID", null);
        await(() -> !answers.isEmpty());
        // The answer carries the session id under ID; -1 is what a missing extra would return.
        assertTrue(answers.get(0).getIntExtra("ID", -1) > 0);
    }

    @Test
    public void sleepTimerPausesPlayback() throws Exception {
        connect(local("One"));
        controller.getTransportControls().play();
        awaitPlaying("One");
        // The sleep timer's pause arrives as a broadcast of PlaybackReporter.PAUSE_ACTION, not as
        // a transport control.
        app.sendBroadcast(new Intent(PlaybackReporter.PAUSE_ACTION));
        await(() -> state() == STATE_PAUSED);
    }

    @Test
    public void playingKeepsTheServiceInTheForegroundWithItsNotification() throws Exception {
        MusicService service = connect(local("One"));
        controller.getTransportControls().play();
        awaitPlaying("One");
        // While playing, the service runs in the foreground with a notification of three actions
        // titled after the song.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(3, notification.actions.length);
        assertEquals("One", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());

        // Stopping must both leave the foreground and stop the service itself.
        controller.getTransportControls().stop();
        await(() -> state() == STATE_STOPPED);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void download(String name, String file, int type) {
        Bundle bundle = new Bundle();
        // The DownloadModel travels as a Serializable under KEY_DOWNLOAD_MODEL; in the test below,
        // type 1 ends as the default alarm and type 3 only saves the file.
        bundle.putSerializable("KEY_DOWNLOAD_MODEL", new DownloadModel(name, StandIn.baseUrl() + "/audio/" + file, type));
        controller.getTransportControls().sendCustomAction(ACTION + "START_DOWNLOAD", bundle);
    }

    private String pathOf(Uri uri) {
        // Maps a content Uri back to its file: the Uri's last segment is the row id, and that
        // row's DATA column is the path.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DATA}, "_id=?", new String[] {uri.getLastPathSegment()}, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void downloadedSongIsSetAsAlarmOrOnlySaved() throws Exception {
        // MediaStore requests go to MediaStoreProvider, where the saved song is entered and later
        // found by pathOf.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        AppConfig.storageDir = Environment.getExternalStorageDirectory() + "/.Tamilring";
        connect(online("117", "hare-krishna-mahamantra.wav"));

        download("Hare Krishna", "hare-krishna-mahamantra.wav", 1);
        // This second download starts while the first is running, which shows
        // download_in_progress; the alarm checked below is still the first song.
        download("Har Har Mahadev", "har-har-mahadev.wav", 1);
        await(() -> ShadowToast.showedToast(app.getString(R.string.success_set_alarm)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.download_in_progress)));
        // The saved name is the title with spaces turned into underscores, plus .mp3.
        File alarm = new File(AppConfig.storageDir, "Hare_Krishna.mp3");
        assertEquals(alarm.getPath(), pathOf(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM)));
        // Type 1 sets the alarm only; the notification default stays unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));

        // Type 3 saves the file but changes no default: the alarm still points at Hare Krishna and
        // the ringtone stays unset.
        download("Har Har Mahadev", "har-har-mahadev.wav", 3);
        await(() -> ShadowToast.showedToast(app.getString(R.string.save_ringtone_successfully)));
        assertTrue(new File(AppConfig.storageDir, "Har_Har_Mahadev.mp3").length() > 0);
        assertEquals(alarm.getPath(), pathOf(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM)));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }
}
