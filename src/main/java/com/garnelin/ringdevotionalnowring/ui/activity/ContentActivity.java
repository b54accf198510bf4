package com.garnelin.ringdevotionalnowring.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.TypedValue;

import androidx.lifecycle.ViewModelProviders;

import app.callbacks.BooleanCallback;
import app.callbacks.SongListResultCallback;
import app.config.Toaster;
import app.music.viewmodel.SongViewModel;
import app.support.AppUtils;
import app.support.PlaybackHelper;
import ixbezo.bananaone.ui.screen.BaseScreenActivity;

import com.garnelin.ringdevotionalnowring.data.model.DownloadModel;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.services.MusicService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the screens that show the player: connects to MusicService through a media browser,
 * relays its playback state and metadata to the two hooks, and sends it the queue actions.
 */
public abstract class ContentActivity extends BaseScreenActivity {

    /**
     * Both the custom actions sent and the session-id broadcast listened for carry this prefix.
     */
    private static final String ACTION_PREFIX = "com.garnelin.ringdevotionalnowring.services.";

    protected Context context;
    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;
    protected SongViewModel songViewModel;
    protected PlaybackHelper playerPrefs;
    protected boolean isPlaying;
    /**
     * Set by playSongs and not cleared in this class.
     */
    protected boolean expandOnNextMetadata;
    protected String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    protected final SongLoader songLoader = new SongLoader();
    public int accentColor;
    private final PlaybackController playbackController = new PlaybackController();
    private String searchQuery = "";
    // Index to play once the service has reloaded the queue; -1 when nothing waits.
    private int pendingIndex = -1;
    /**
     * True after the first queue load, so ACTION_INIT_QUEUE is sent at most once per activity.
     */
    private boolean queueLoaded;

    abstract void onPlaybackStateChanged(PlaybackStateCompat state);

    abstract void onMetadataChanged(MediaMetadataCompat metadata);

    protected void handleLaunchIntent() {
    }

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // A null state counts as not playing.
            isPlaying = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
            ContentActivity.this.onPlaybackStateChanged(state);
            if (state != null && state.getState() == PlaybackStateCompat.STATE_STOPPED) {
                onStopPlayer();
            } else if (state != null && state.getState() == PlaybackStateCompat.STATE_PAUSED) {
                onPausePlayer();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            ContentActivity.this.onMetadataChanged(metadata);
        }
    };

    private final MediaBrowserCompat.SubscriptionCallback queueCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
            Bundle bundle = new Bundle();
            // A pending index wins over the one-time init; it is cleared here so later reloads do
            // not play it again.
            if (pendingIndex >= 0) {
                bundle.putInt("INDEX", pendingIndex);
                pendingIndex = -1;
                sendAction("ACTION_ITEM_CLICK", bundle);
            } else if (!queueLoaded) {
                sendAction("ACTION_INIT_QUEUE", bundle);
            }
            queueLoaded = true;
            // Every queue load also hands the fresh queue to the list callback.
            songLoader.load();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            MediaControllerCompat.setMediaController(ContentActivity.this, mediaController);
            mediaController.registerCallback(controllerCallback);
            // Fed once by hand because the callback only reports later changes.
            controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
            controllerCallback.onMetadataChanged(mediaController.getMetadata());
            // Subscribing loads the children, which runs queueCallback to restore or initialize
            // the queue.
            mediaBrowser.subscribe(mediaBrowser.getRoot(), queueCallback);
            // Run only after connecting, so launch handling can already send actions to the
            // service.
            handleLaunchIntent();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        playerPrefs = PlaybackHelper.getInstance(this);
        songViewModel = ViewModelProviders.of(this).get(SongViewModel.class);
        TypedValue accent = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        accentColor = accent.data;
    }

    @Override
    protected void onStart() {
        super.onStart();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // Disconnected here rather than in onStop; initPlayer in onStart keeps the existing
        // connection.
        super.onDestroy();
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
        }
        onReleaseResources();
    }

    /**
     * Connects to MusicService once; later calls keep the existing connection.
     */
    protected void initPlayer() {
        if (mediaBrowser == null) {
            mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), connectionCallback, null);
            mediaBrowser.connect();
        }
    }

    protected void onStopPlayer() {
    }

    protected void onPausePlayer() {
    }

    protected void onReleaseResources() {
    }

    /**
     * Removes the stored queue's song at the position; the service then lists the queue again.
     */
    public void removeSong(int position) {
        songViewModel.loadTracks(songs -> {
            // The position refers to the stored queue as loaded now; a position past its end does
            // nothing.
            if (songs != null && position < songs.size()) {
                playbackController.removeSong(songs.get(position).getItemId(), removed -> {
                });
            }
        });
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Runs the action after the ad gate, which answers at once when no ad is shown.
     */
    public void performAction(app.callback.Callback callback) {
        showInterstitial(callback);
    }

    private void sendAction(String action, Bundle bundle) {
        if (mediaController != null) {
            // Before the connection exists the action is dropped, not queued.
            mediaController.getTransportControls().sendCustomAction(ACTION_PREFIX + action, bundle);
        }
    }

    /**
     * Has the service read the stored queue again; the subscription then plays a pending index
     * or restores the current song.
     */
    private void reloadQueue() {
        if (mediaBrowser != null && mediaBrowser.isConnected()) {
            // Unsubscribing and subscribing again makes the children load anew. When not yet
            // connected, a pending index waits for the subscription made in onConnected.
            mediaBrowser.unsubscribe(mediaBrowser.getRoot());
            mediaBrowser.subscribe(mediaBrowser.getRoot(), queueCallback);
        }
    }

    /**
     * Replaces the queue with the songs and plays the one at the index.
     */
    public void playSongs(int index, List<Song> songs) {
        // Takes a copy, so the caller's list can change afterwards.
        songViewModel.addSongsToPlaylist(new ArrayList<>(songs), () -> {
            // Set only once the songs are stored, so the reload reads the new queue.
            pendingIndex = index;
            expandOnNextMetadata = true;
            reloadQueue();
        });
    }

    public void shuffleSongs(List<Song> songs) {
        List<Song> shuffled = new ArrayList<>(songs);
        // Shuffles a copy, then plays from its first song.
        Collections.shuffle(shuffled);
        playSongs(0, shuffled);
    }

    public void addToQueue(Song song) {
        songViewModel.saveSong(song, this::reloadQueue);
    }

    public void playNext(Song song) {
        songViewModel.queueSong(song, this::reloadQueue);
    }

    /**
     * Takes the deleted songs (by item id) out of the service's queue and the stored queue.
     */
    public void onSongsDeleted(ArrayList<String> itemIds) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("ITEM_ID", itemIds);
        sendAction("ACTION_REMOVE_QUEUE", bundle);
    }

    /**
     * Asks the service to download the song and then set it as type (0 ringtone, 1 alarm,
     * 2 notification, other values only save it).
     */
    public void downloadSong(Song song, int type, boolean download) {
        Bundle bundle = new Bundle();
        // The song's data is sent as the URL to download.
        bundle.putSerializable("KEY_DOWNLOAD_MODEL", new DownloadModel(song.getTitle(), song.getData(), type));
        sendAction("ACTION_START_DOWNLOAD", bundle);
    }

    /**
     * Sets the song, or the current song when it is null, as ringtone, alarm or notification.
     */
    public void setAsSound(Song song, int type, boolean download) {
        if (song != null) {
            downloadSong(song, type, download);
        } else {
            // With no song given, the current one is looked up by the stored item id; nothing
            // happens when it is not found.
            songViewModel.loadCollection(playerPrefs.getItemId(), current -> {
                if (current != null) {
                    downloadSong(current, type, download);
                }
            });
        }
    }

    public void openRingtoneMaker(String path) {
        startActivity(new Intent(this, AudioCutterActivity.class).putExtra(AudioCutterActivity.EXTRA_PATH, path));
    }

    /**
     * Asks the service for its audio session id and opens the system equalizer on the answer.
     */
    public void openEqualizer() {
        // One-shot receiver for the service's answer to the request sent below.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Unregisters on the first answer; ERROR_BAD_VALUE stands in when the answer
                // carries no ID.
                unregisterReceiver(this);
                AppUtils.openEqualizer(ContentActivity.this, intent.getIntExtra("ID", AudioEffect.ERROR_BAD_VALUE));
            }
        }, new IntentFilter(ACTION_PREFIX + "ACTION_GET_MEDIASESSIONID"));
        sendAction("ACTION_GET_MEDIASESSIONID", new Bundle());
    }

    /**
     * The app has no tag editor; the menus offer none.
     */
    public void openTagEditor() {
    }

    public void showMessage(String message) {
        Toaster.getInstance(this).show(message);
    }

    public void setSearchText(String text) {
        searchQuery = text;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public PlaybackController getPlaybackController() {
        return playbackController;
    }

    /**
     * Queue changes that the list screens make: removal goes through the service, reordering
     * through the stored queue.
     */
    public class PlaybackController {

        public void removeSong(String itemId, BooleanCallback callback) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(itemId);
            onSongsDeleted(ids);
            // Reports success at once; the service carries out the removal.
            callback.onResult(true);
        }

        public void replaceQueue(List<Song> songs, app.callbacks.Callback callback) {
            songViewModel.addSongsToPlaylist(songs, callback);
        }
    }

    /**
     * Hands the stored queue to its callback when set and each time the service reloads it.
     */
    public class SongLoader {

        private SongListResultCallback callback;

        public void setCallback(SongListResultCallback callback) {
            this.callback = callback;
            // Loads at once, so a new callback gets the current queue without waiting for a
            // reload.
            load();
        }

        void load() {
            if (callback != null) {
                songViewModel.loadTracks(callback);
            }
        }
    }
}
