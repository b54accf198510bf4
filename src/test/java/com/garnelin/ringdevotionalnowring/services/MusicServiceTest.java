package com.garnelin.ringdevotionalnowring.services;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.garnelin.ringdevotionalnowring.data.helper.App;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import app.data.favorite.SongDao;
import app.support.PlaybackHelper;
import standin.BackendServer;
import standin.StandIn;

/** The player service, reached as the screens reach it: a MediaBrowserCompat and a MediaControllerCompat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MusicServiceTest.ShadowTransportControls.class, MusicServiceTest.ShadowSession.class})
public class MusicServiceTest {

    /**
     * Robolectric's media sessions carry nothing between a session and its controllers; as the
     * platform does, these hand each command to the service's session callback on the main thread
     * and the session's metadata to the screens' controller (the playback state has its own way).
     */
    @Implements(MediaSession.class)
    public static class ShadowSession {
        static MediaController controller;

        @Implementation protected void setMetadata(MediaMetadata metadata) {
            shadowOf(controller).setMetadata(metadata);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class ShadowTransportControls {
        static MediaSessionCompat.Callback session;

        private static void post(Consumer<MediaSessionCompat.Callback> command) {
            new Handler(Looper.getMainLooper()).post(() -> command.accept(session));
        }

        @Implementation protected void play() { post(MediaSessionCompat.Callback::onPlay); }
        @Implementation protected void pause() { post(MediaSessionCompat.Callback::onPause); }
        @Implementation protected void stop() { post(MediaSessionCompat.Callback::onStop); }
        @Implementation protected void skipToNext() { post(MediaSessionCompat.Callback::onSkipToNext); }
        @Implementation protected void skipToPrevious() { post(MediaSessionCompat.Callback::onSkipToPrevious); }
        @Implementation protected void seekTo(long position) { post(callback -> callback.onSeekTo(position)); }
        @Implementation protected void sendCustomAction(String action, Bundle args) {
            post(callback -> callback.onCustomAction(action, args));
        }
    }

    private static final String ACTION = "com.garnelin.ringdevotionalnowring.services.ACTION_";

    private App app;
    private BackendServer backend;
    private PlaybackHelper prefs;
    private SongDao dao;
    private MediaControllerCompat controller;
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        backend = StandIn.backend();
        app.parseConfig(new JSONObject().put("client_id", BackendServer.CLIENT_ID));
        dao = SongRoomDataBase.getInstance(app).songDao();
        prefs = PlaybackHelper.getInstance(app);
        prefs.setRepeatMode(0);
        prefs.setShuffle(false);
        prefs.setCurrentSong(0);
    }

    private static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** A song of the device: a real file, which the host's MediaPlayer is told about. */
    private Song local(String title) throws Exception {
        File file = new File(app.getFilesDir(), title + ".mp3");
        Files.write(file.toPath(), new byte[] {1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return new Song(0, title, 1, 2020, 2000, file.getPath(), 0, 1, "Album", 1, "Artist", title, "", 0, 0, true, false, "");
    }

    /** A song found online, played through the server's track and stream look-ups. */
    private Song online(String itemId, String file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StandIn.baseUrl() + "/audio/" + file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return new Song(0, "Song " + itemId, 0, 0, 0, StandIn.baseUrl() + "/tracks/" + itemId, 0, 0, "", 0, "", itemId, "", 0, 0, false, true, "");
    }

    /** Stores the queue, connects a browser to the service, loads the queue and prepares it. */
    private MusicService connect(Song... queue) throws Exception {
        onWorker(() -> { dao.clear(); dao.insertAll(Arrays.asList(queue)); return null; });
        MusicService service = Robolectric.setupService(MusicService.class);
        ShadowTransportControls.session = ReflectionHelpers.getField(service, "sessionCallback");
        ComponentName name = new ComponentName(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        browser[0] = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                controller = new MediaControllerCompat(app, browser[0].getSessionToken());
                ShadowSession.controller = (MediaController) controller.getMediaController();
                controller.registerCallback(new MediaControllerCompat.Callback() {
                    @Override
                    public void onPlaybackStateChanged(PlaybackStateCompat state) {
                        states.add(state.getState());
                    }
                });
            }
        }, null);
        browser[0].connect();
        await(() -> controller != null);
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        browser[0].subscribe("Root", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                items.addAll(children);
            }
        });
        await(() -> items.size() == queue.length);
        controller.getTransportControls().sendCustomAction(ACTION + "INIT_QUEUE", null);
        await(() -> controller.getMetadata() != null);
        return service;
    }

    private int state() {
        return controller.getPlaybackState() == null ? -1 : controller.getPlaybackState().getState();
    }

    private String title() {
        return controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private void awaitPlaying(String title) throws Exception {
        await(() -> title.equals(title()) && state() == STATE_PLAYING);
    }

    private void playToTheEnd() {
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
        controls.sendCustomAction(ACTION + "INIT_QUEUE", null);
        await(() -> prefs.getTimePosition() == 1500);

        controls.skipToNext();
        awaitPlaying("Two");
        controls.skipToPrevious();
        awaitPlaying("One");
        controls.skipToPrevious();
        awaitPlaying("Three");
        assertEquals(2, prefs.getCurrentSong());
        controls.stop();
        await(() -> state() == STATE_STOPPED);
    }
}
