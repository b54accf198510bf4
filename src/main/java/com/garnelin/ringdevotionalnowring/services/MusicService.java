/*
 * Runs a media browser service that loads a song queue from the local database, lists it to
 * browsing clients and plays it through a media session. Client commands reach SessionCallback,
 * which moves currentIndex, saves it with the song's item id and calls onPrepare and onPlay to
 * publish metadata and start the player. The player reports back through PlaybackListener, which
 * shows, updates or removes the foreground notification and passes state on to the session. The
 * songs, metadataList and currentIndex fields are shared by every path, and metadataList is
 * rebuilt from songs, so onPlay does nothing until onLoadChildren has filled them. A separate path
 * downloads a song file, or uses a file on the device, and sets it as a ringtone, alarm or
 * notification sound, one request at a time.
 */
package com.garnelin.ringdevotionalnowring.services;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;

import app.data.favorite.SongDao;
import app.player.BasePlayer;
import app.player.SongPlayer;
import app.notification.DownloadNotifier;
import app.media.core.player.notification.MediaNotification;
import app.support.AppConfig;
import app.support.AppUtils;
import app.support.PlaybackHelper;
import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.glide.ImageLoaders;
import com.garnelin.ringdevotionalnowring.data.model.DownloadModel;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;
import com.unity3d.services.core.misc.Utilities;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends MediaBrowserServiceCompat {
    private PlaybackHelper preferences;
    /**
     * One entry per song in songs, in the same order, appended by createMetadata. The entry at
     * currentIndex is replaced in place when artwork or duration changes, and getMetadata indexes
     * this list directly.
     */
    private List<MediaMetadataCompat> metadataList = new ArrayList<>();
    /**
     * Created empty in onCreate, refilled by onLoadChildren and trimmed by removeSongs;
     * currentIndex always refers to a position in this list.
     */
    private List<Song> songs;
    /**
     * Saved to preferences together with the song's item id. It can be out of range until onPlay
     * or onPrepare clamps it to 0.
     */
    private int currentIndex = 0;
    private MediaSessionCompat mediaSession;
    private MediaNotification mediaNotification;
    private BasePlayer player;
    private DownloadNotifier notificationFactory;
    /**
     * Set when startForegroundService is first requested and cleared by stopPlayback, so the next
     * play after a stop requests the start again.
     */
    private boolean isForeground;
    /**
     * Bitmap for the current song once it has loaded. onPlay clears it so a new song's metadata
     * does not carry the previous picture while its own is loading.
     */
    private Bitmap artwork;
    private SongDao songDao;
    private SessionCallback sessionCallback;
    private LoadSongsTask loadSongsTask;
    /**
     * Non-null while a download or sound-setting request is being handled; a further
     * ACTION_START_DOWNLOAD is refused while it is set.
     */
    private DownloadModel downloadModel = null;


    /**
     * Both the media id and the media URI hold the song's data value, and the art URI is always
     * null. The built entry is also appended to metadataList, so calling this once per song in
     * order rebuilds that list.
     */
    private MediaMetadataCompat createMetadata(long index, Song song) {
        MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
        metadata.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, index);
        metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration());
        metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getArtistName());
        metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, song.getData());
        metadata.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, null);
        metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle());
        metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, song.getData());
        MediaMetadataCompat meta = metadata.build();
        metadataList.add(meta);
        return meta;
    }

    /**
     * Calls createMetadata for every song, so metadataList grows by the full list size, but only
     * songs with a non-empty URL become playable items. Example: with three songs where the second
     * has an empty URL, metadataList gains track numbers 1, 2 and 3 while items holds two entries,
     * so item positions and song positions differ.
     */
    private List<MediaBrowserCompat.MediaItem> toMediaItems(List<Song> songList) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (int i = 0; i < songList.size(); i++) {
            // i + 1 makes track numbers start at 1, while metadataList positions start at 0.
            MediaMetadataCompat metadata = createMetadata(i + 1, songList.get(i));
            if (songList.get(i).getUrl() != null && !songList.get(i).getUrl().isEmpty()) {
                items.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }
        return items;
    }

    /**
     * Copies the stored entry at index key by key into a new entry and attaches the artwork field
     * whichever index is asked for. An index outside metadataList throws.
     */
    public MediaMetadataCompat getMetadata(int index) {
        MediaMetadataCompat metadata = metadataList.get(index);
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

        String[] keys = new String[]{MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MediaMetadataCompat.METADATA_KEY_ARTIST,
                MediaMetadataCompat.METADATA_KEY_ART_URI, MediaMetadataCompat.METADATA_KEY_TITLE, MediaMetadataCompat.METADATA_KEY_MEDIA_URI};

        for (String key : keys) {
            builder.putString(key, metadata.getString(key));
        }
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER));
        if (artwork != null) {
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork);
        }
        return builder.build();
    }

    /**
     * Builds a bitmap request for the current song and starts it on the UI thread. When the image
     * arrives, it stores the artwork, replaces the current metadata entry and the session
     * metadata, then rebuilds the notification to match the session state. Nothing happens when
     * currentIndex is outside songs.
     */
    private void loadAlbumArt() {
        if (songs.size() > currentIndex) {
            final Song current = songs.get(currentIndex);
            final Point screenSize = AppUtils.getScreenSize(this);
            ImageLoaders.ImageRequestBuilder builder = ImageLoaders.ImageRequestBuilder.of(Glide.with(this), current);
            builder.noCrossFade(this);
            final BitmapRequestBuilder<?, Bitmap> request = builder.asBitmap().build();
            // Glide requires into() to be called on the main thread, so the prepared request is
            // posted there.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The target is sized to the screen, which caps the decoded bitmap at the
                    // screen's width and height.
                    request.into(new SimpleTarget<Bitmap>(screenSize.x, screenSize.y) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // An image that arrives after a skip is the song before's.
                            if (songs.size() <= currentIndex || !TextUtils.equals(songs.get(currentIndex).getItemId(), current.getItemId())) {
                                return;
                            }
                            if (resource != null && !resource.isRecycled()) {
                                artwork = resource;
                                // Runtime exceptions from the index lookups are swallowed. The
                                // session then keeps its earlier metadata, but the notification
                                // below is still refreshed.
                                try {
                                    MediaMetadataCompat meta = copyWithArtwork(getMetadata(currentIndex));
                                    metadataList.set(currentIndex, meta);
                                    mediaSession.setMetadata(meta);
                                } catch (RuntimeException er) {
                                }
                            } else {
                                // A null or recycled bitmap clears the field, so later getMetadata
                                // calls attach no picture.
                                artwork = null;
                            }
                            // The notification is rebuilt so it shows the new art. Buffering is
                            // treated like playing here, and a stopped state stops the service.
                            NotificationHelper notificationHelper = new NotificationHelper();
                            PlaybackStateCompat state = mediaSession.getController().getPlaybackState();
                            if (state != null) {
                                switch (state.getState()) {
                                    case PlaybackStateCompat.STATE_STOPPED:
                                        notificationHelper.stopPlayback(state);
                                        break;
                                    case PlaybackStateCompat.STATE_PAUSED:
                                        notificationHelper.updateForegroundNotification(state);
                                        break;
                                    case PlaybackStateCompat.STATE_PLAYING:
                                    case PlaybackStateCompat.STATE_BUFFERING:
                                        notificationHelper.startForegroundNotification(state);
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                        }
                    });
                }
            });
        }
    }

    /**
     * Groups the three notification paths. The foreground call and the paused update both use id
     * 412, so each one replaces the same notification.
     */
    private class NotificationHelper {
        private void stopPlayback(PlaybackStateCompat playbackState) {
            // stopForeground(true) removes the notification and stopSelf ends the started service;
            // the flag is reset so the next play requests a foreground start again.
            stopForeground(true);
            stopSelf();
            isForeground = false;
        }

        private void startForegroundNotification(PlaybackStateCompat playbackState) {
            // The index is checked first so building the notification cannot read outside
            // metadataList.
            if (metadataList.size() > currentIndex && currentIndex >= 0) {
                Notification notification = mediaNotification.build(metadataList.get(currentIndex), playbackState, getSessionToken());
                if (!isForeground) {
                    // The service is started, not only bound, on the first play so it can outlive
                    // unbinding clients. Android then expects startForeground to follow quickly,
                    // which the next call does.
                    ContextCompat.startForegroundService(MusicService.this, new Intent(MusicService.this, MusicService.class));
                    isForeground = true;
                }
                startForeground(412, notification);
            }
        }

        private void updateForegroundNotification(PlaybackStateCompat playbackState) {
            if (metadataList.size() > currentIndex && currentIndex >= 0) {
                // stopForeground(false) keeps the notification but lets the user dismiss it;
                // notify with the same id then updates it in place.
                stopForeground(false);
                Notification notification = mediaNotification.build(metadataList.get(currentIndex), playbackState, getSessionToken());
                mediaNotification.getManager().notify(412, notification);
            }
        }
    }

    /**
     * Keeps every field of the input and takes the bitmap from the artwork field, which may be
     * null.
     */
    private MediaMetadataCompat copyWithArtwork(MediaMetadataCompat metadata) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER));
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork);
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        return builder.build();
    }

    /**
     * Returns a copy with the duration replaced by updated and the existing bitmap kept.
     * onPosition passes the reported progress, and ACTION_INIT_QUEUE passes the player's duration.
     */
    private MediaMetadataCompat copyWithDuration(MediaMetadataCompat metadata, long updated) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, metadata.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER));
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, updated);
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART));
        return builder.build();
    }

    /**
     * Every client receives the root id "Root" whatever its package or uid; removeSongs notifies
     * on the same id.
     */
    @Override
    public BrowserRoot onGetRoot(String s, int i, Bundle bundle) {
        return new BrowserRoot("Root", null);
    }

    /**
     * The parent id is ignored: every request reloads all songs from the database. Both lists are
     * cleared first, and with a null or empty result they stay empty.
     */
    @Override
    public void onLoadChildren(String s, final Result<List<MediaBrowserCompat.MediaItem>> result) {
        // detach lets the result be sent later, from the task's onPostExecute, rather than before
        // this method returns.
        result.detach();
        loadSongsTask = new LoadSongsTask(new SongListCallback() {
            @Override
            public void onSongsLoaded(List<Song> songs) {
                metadataList.clear();
                // The callback parameter shadows the field, hence the qualified
                // MusicService.this.songs.
                MusicService.this.songs.clear();
                if (songs != null && !songs.isEmpty()) {
                    MusicService.this.songs.addAll(songs);
                    result.sendResult(toMediaItems(MusicService.this.songs));
                }
            }
        });
        loadSongsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Order matters: preferences are read before the saved index, and the session gets its
     * callback and flags before its token is published to browser clients.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PlaybackHelper.getInstance(this);
        songDao = SongRoomDataBase.getInstance(this).songDao();
        songs = new ArrayList<>();
        // The last saved index is restored, but no song is loaded yet; onPlay and onPrepare reset it to 0
        // if it falls outside the loaded queue.
        currentIndex = preferences.getCurrentIndex();
        mediaSession = new MediaSessionCompat(this, "MusicService");
        sessionCallback = new SessionCallback();
        mediaSession.setCallback(sessionCallback);
        // The session accepts media buttons, transport controls and queue commands.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        // Browser clients can connect only once the service has a session token, so it is set here
        // in onCreate.
        setSessionToken(mediaSession.getSessionToken());
        mediaNotification = new MediaNotification(this);
        notificationFactory = new DownloadNotifier(this);
        player = new SongPlayer(this, new PlaybackListener());

        // A PAUSE_ACTION broadcast pauses playback through stopReceiver; the receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(PlaybackReporter.PAUSE_ACTION);
        registerReceiver(stopReceiver, intentFilter);

    }

    /** Media buttons, such as the notification's actions, reach the session from here. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaButtonReceiver.handleIntent(mediaSession, intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Receives callbacks from the SongPlayer created in onCreate and turns them into session
     * updates, notification changes and moves through the queue.
     */
    public class PlaybackListener extends app.player.PlaybackListener {
        private final NotificationHelper notificationHelper = new NotificationHelper();

        @Override
        public void onStart() {
            super.onStart();
            // Only songs that are not offline are reported, with an empty third argument.
            if (songs.size() > currentIndex && !songs.get(currentIndex).isOffline()) {
                PlaybackReporter.reportPlayback(MusicService.this, songs.get(currentIndex).getTrackId(), "");
            }
            // Repeat mode: 1 repeats the current song, 0 stops after the last one
            if (preferences.getRepeatMode() == 1) {
                MediaMetadataCompat metadata = getMetadata(currentIndex);
                mediaSession.setMetadata(metadata);
                mediaSession.getController().getTransportControls().seekTo(0);
                mediaSession.getController().getTransportControls().play();
            } else if (preferences.getRepeatMode() == 0) {
                // Example: with 5 songs in mode 0, index 4 only seeks back to 0, while index 2
                // skips to 3.
                if (currentIndex == songs.size() - 1) {
                    mediaSession.getController().getTransportControls().seekTo(0);
                } else {
                    mediaSession.getController().getTransportControls().skipToNext();
                }
            } else {
                // Any other repeat value always advances; onSkipToNext wraps the last song back to
                // the first.
                mediaSession.getController().getTransportControls().skipToNext();
            }
        }

        @Override
        public void onPlaybackState(PlaybackStateCompat state) {
            // A stopped state ends the service, a paused one leaves a dismissible notification and
            // playing holds the foreground. Every other state, buffering included, is only passed
            // on to the session below.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_STOPPED:
                    notificationHelper.stopPlayback(state);
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    notificationHelper.updateForegroundNotification(state);
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    notificationHelper.startForegroundNotification(state);
                    break;
            }
            mediaSession.setPlaybackState(state);
        }

        @Override
        public void onPosition(long progress) {
            if (songs.size() > currentIndex) {
                preferences.setTimePosition(player.getPosition());
                MediaMetadataCompat meta = copyWithDuration(getMetadata(currentIndex), progress);
                metadataList.set(currentIndex, meta);
                mediaSession.setMetadata(meta);
            }
        }
    }

    /**
     * Handles transport controls and custom actions from session clients. Each change of song goes
     * through currentIndex and ends in onPlay, or in a direct seek and play.
     */
    public class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // With an empty queue, nothing plays: an error toast is shown and the player is
            // paused.
            if (songs == null || songs.isEmpty()) {
                Toasty.error(MusicService.this, R.string.empty_queue, Toast.LENGTH_SHORT).show();
                player.pause();
                return;
            }
            // Example: a saved index of 7 with a 3-song queue becomes 0, and the first song's item
            // id is saved with it.
            if (currentIndex < 0 || currentIndex >= songs.size()) {
                currentIndex = 0;
                preferences.setCurrentIndex(currentIndex);
                preferences.setItemId(songs.get(currentIndex).getItemId());
            }
            // Nothing plays until toMediaItems has filled metadataList. onPrepare publishes the
            // metadata and starts the art load before the player starts.
            if (metadataList != null && metadataList.size() > 0) {
                artwork = null;
                onPrepare();
                player.playSong(songs.get(currentIndex));
            }
        }

        @Override
        public void onSkipToNext() {
            // In shuffle mode, indices are drawn until one differs from currentIndex. With a
            // single song no other index exists, so that case is set directly instead of looping.
            if (songs.size() > 0) {
                if (preferences.isShuffle()) {
                    if (songs.size() == 1) {
                        currentIndex = 0;
                    } else {
                        int idx;
                        do {
                            idx = AppUtils.randomInRange(0, songs.size() - 1);
                        } while (idx == currentIndex);
                        currentIndex = idx;
                    }
                    onPlay();
                } else {
                    // Example: with 4 songs, index 3 becomes 4 % 4 = 0, wrapping to the first
                    // song.
                    currentIndex = ++currentIndex % songs.size();
                    if (currentIndex >= songs.size())
                        currentIndex = songs.size() - 1;
                    // With a single song, the metadata is republished directly instead of calling
                    // onPlay().
                    if (songs.size() == 1) {
                        MediaMetadataCompat meta = getMetadata(currentIndex);
                        mediaSession.setMetadata(meta);
                        mediaSession.getController().getTransportControls().seekTo(0);
                        mediaSession.getController().getTransportControls().play();
                    } else {
                        onPlay();
                    }
                }
                // onPlay has already run with the new index; the index and item id are saved
                // afterwards.
                preferences.setCurrentIndex(currentIndex);
                preferences.setItemId(songs.get(currentIndex).getItemId());
            } else {
                // An empty queue shows an error and sends a stop through the session.
                Toasty.error(MusicService.this, R.string.empty_queue, Toast.LENGTH_SHORT).show();
                mediaSession.getController().getTransportControls().stop();
            }
        }

        @Override
        public void onPause() {
            player.pause();
        }

        @Override
        public void onSkipToPrevious() {
            if (songs.size() > 0) {
                // Within the first 5000 ms of a song it moves back one song; later, for example at
                // 12000 ms, it only restarts the current song.
                if (player.getPosition() < 5000L) {
                    if (preferences.isShuffle()) {
                        if (songs.size() == 1) {
                            currentIndex = 0;
                        } else {
                            int idx;
                            do {
                                idx = AppUtils.randomInRange(0, songs.size() - 1);
                            } while (idx == currentIndex);
                            currentIndex = idx;
                        }
                        onPlay();
                    } else {
                        // Example: with 4 songs, index 0 becomes 4 - 1 = 3 and index 2 becomes 1.
                        currentIndex = (currentIndex > 0 ? currentIndex : songs.size()) - 1;
                        if (songs.size() == 1) {
                            MediaMetadataCompat meta = getMetadata(currentIndex);
                            mediaSession.setMetadata(meta);
                            mediaSession.getController().getTransportControls().seekTo(0);
                            mediaSession.getController().getTransportControls().play();
                        } else {
                            onPlay();
                        }
                    }
                    preferences.setCurrentIndex(currentIndex);
                    preferences.setItemId(songs.get(currentIndex).getItemId());
                } else {
                    player.seekTo(0L);
                }
            } else {
                Toasty.error(MusicService.this, R.string.empty_queue, Toast.LENGTH_SHORT).show();
                mediaSession.getController().getTransportControls().stop();
            }
        }

        @Override
        public void onSeekTo(long pos) {
            player.seekTo(pos);
        }

        @Override
        public void onStop() {
            player.stop();
            mediaSession.setActive(false);
        }

        /**
         * Clamps the index as onPlay does, resets the saved position to 0, publishes the current
         * metadata, activates the session and starts loading album art. It starts no playback.
         */
        @Override
        public void onPrepare() {
            if (songs == null || songs.isEmpty()) {
                return;
            }
            if (currentIndex < 0 || currentIndex >= songs.size()) {
                currentIndex = 0;
                preferences.setCurrentIndex(currentIndex);
                preferences.setItemId(songs.get(currentIndex).getItemId());
            }

            if (currentIndex >= 0 && metadataList != null && metadataList.size() > 0) {
                preferences.setTimePosition(0L);
                MediaMetadataCompat meta = getMetadata(currentIndex);
                mediaSession.setMetadata(meta);
                if (!mediaSession.isActive())
                    mediaSession.setActive(true);
                loadAlbumArt();
            }
        }

        @Override
        public void onCustomAction(String action, Bundle bundle) {
            super.onCustomAction(action, bundle);
            if (action != null) {
                switch (action) {
                    case "com.garnelin.ringdevotionalnowring.services.ACTION_ITEM_CLICK":
                        if (bundle != null) {
                            // A missing INDEX reads as 0 and a negative one becomes 0. The index
                            // must be below the queue length, because songs.get runs before onPlay
                            // clamps it.
                            int index = bundle.getInt("INDEX");
                            currentIndex = index >= 0 ? bundle.getInt("INDEX") : 0;
                            preferences.setCurrentIndex(currentIndex);
                            preferences.setItemId(songs.get(currentIndex).getItemId());
                            onPlay();
                        }
                        break;
                    case "com.garnelin.ringdevotionalnowring.services.ACTION_PLAY_BY_ITEM_ID":
                        if (bundle != null) {
                            // Searches by getId in queue order and falls back to the first song
                            // when nothing matches; a missing ITEM_ID reads as 0.
                            currentIndex = 0;
                            long itemId = bundle.getLong("ITEM_ID");
                            for (int i = 0; i < songs.size(); i++) {
                                if (itemId == songs.get(i).getId()) {
                                    currentIndex = i;
                                    break;
                                }
                            }
                            preferences.setCurrentIndex(currentIndex);
                            preferences.setItemId(songs.get(currentIndex).getItemId());
                            onPlay();
                        }
                        break;
                    case "com.garnelin.ringdevotionalnowring.services.ACTION_INIT_QUEUE":
                        // Without a paused state, including when the session has no state,
                        // onPrepare republishes the current song from position 0.
                        PlaybackStateCompat state = mediaSession.getController().getPlaybackState();
                        if (state != null && state.getState() == PlaybackStateCompat.STATE_PAUSED & songs.size() > currentIndex) {
                            // A paused session keeps its place: the saved position and the
                            // player's real duration are pushed to the session instead of
                            // reloading the track through onPrepare().
                            preferences.setTimePosition(player.getPosition());
                            MediaMetadataCompat metadata = copyWithDuration(getMetadata(currentIndex), player.getDuration());
                            metadataList.set(currentIndex, metadata);
                            mediaSession.setPlaybackState(state);
                            mediaSession.setMetadata(metadata);
                        } else {
                            onPrepare();
                        }
                        break;
                    case "com.garnelin.ringdevotionalnowring.services.ACTION_REMOVE_QUEUE": {
                        // The track ids arrive under "ITEM_ID"; the removal and queue update
                        // happen asynchronously in removeSongs.
                        ArrayList<String> tracks = bundle.getStringArrayList("ITEM_ID");
                        removeSongs(tracks);
                        break;
                    }
                    case "com.garnelin.ringdevotionalnowring.services.ACTION_GET_MEDIASESSIONID":
                        // The reply is a broadcast with the same action string and the player's
                        // audio session id under "ID".
                        int id = player.getAudioSessionId();
                        Intent idIntent = new Intent("com.garnelin.ringdevotionalnowring.services.ACTION_GET_MEDIASESSIONID");
                        Bundle data = new Bundle();
                        data.putInt("ID", id);
                        idIntent.putExtras(data);
                        sendBroadcast(idIntent);
                        break;
                    case "com.garnelin.ringdevotionalnowring.services.ACTION_START_DOWNLOAD":
                        if (bundle != null) {
                            // Only one request is handled at a time; the field is cleared when the
                            // request finishes or is dropped.
                            if (downloadModel != null) {
                                Toasty.error(MusicService.this, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
                            } else {
                                downloadModel = (DownloadModel) bundle.getSerializable("KEY_DOWNLOAD_MODEL");
                                // A song of the device needs no download: its own file is
                                // set as it is; without that file the request is dropped and
                                // downloadModel cleared so a later request is not refused as in
                                // progress.
                                if (!downloadModel.getUrl().startsWith("http")) {
                                    File file = new File(downloadModel.getUrl());
                                    if (!file.exists()) {
                                        Toasty.error(MusicService.this, R.string.file_not_available_2_download, Toast.LENGTH_SHORT).show();
                                        downloadModel = null;
                                        return;
                                    }
                                    setAsSystemSound(file);
                                    downloadModel = null;
                                    return;
                                }
                                // A URL starting with "http" is downloaded; downloadModel stays
                                // set until a download listener clears it.
                                downloadSong();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * In the background, it deletes database rows by item id and drops queued songs whose track id
     * is listed. Back on the UI thread, it notifies browsers, rebuilds metadataList and
     * republishes the current song.
     */
    private void removeSongs(ArrayList<String> trackIds) {

        new AsyncTask<Void, Void, Boolean>() {


            @Override
            protected Boolean doInBackground(Void... voids) {
                if (trackIds != null && !trackIds.isEmpty()) {
                    for (String trackId : trackIds) {
                        songDao.deleteByItemId(trackId);
                    }
                }
                List<Song> dup = new ArrayList<>();
                if (songs != null && !songs.isEmpty()) {
                    for (Song song : songs) {
                        if (trackIds.contains(song.getTrackId())) {
                            dup.add(song);
                        }
                    }
                    if (!dup.isEmpty()) {
                        songs.removeAll(dup);
                    }
                }
                // True only when at least one queued song matched, which tells onPostExecute the
                // queue itself changed.
                return dup.size() > 0;
            }

            @Override
            protected void onPostExecute(Boolean isRelatedToQueue) {
                super.onPostExecute(isRelatedToQueue);
                // The screens that list the queue read it again.
                notifyChildrenChanged("Root");
                if (isRelatedToQueue) {
                    // metadataList is cleared, then rebuilt by toMediaItems; its returned items
                    // are not needed here, only the side effect.
                    metadataList.clear();
                    if (songs != null && !songs.isEmpty()) {
                        String current = preferences.getItemId();
                        int idx = -1;
                        // Looks for the saved item id among the remaining songs' track ids to find
                        // where the current song moved.
                        for (int i = 0; i < songs.size(); i++) {
                            if (current.equals(songs.get(i).getTrackId())) {
                                idx = i;
                                break;
                            }
                        }
                        toMediaItems(songs);
                        // Example: if the current song was at 3 and an earlier song was removed,
                        // it is now at 2 and becomes currentIndex. If it is not found or is at 0,
                        // the branch below resets to 0. Either way, playback resumes only if the
                        // session was playing.
                        if (idx > 0) {
                            currentIndex = idx;
                            preferences.setCurrentIndex(currentIndex);
                            preferences.setItemId(songs.get(currentIndex).getItemId());
                            MediaMetadataCompat metadata = getMetadata(currentIndex);
                            metadataList.set(currentIndex, metadata);
                            mediaSession.setMetadata(metadata);
                            mediaSession.getController().getTransportControls().seekTo(0);
                            PlaybackStateCompat state = mediaSession.getController().getPlaybackState();
                            if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                                mediaSession.getController().getTransportControls().play();
                            } else {
                                mediaSession.getController().getTransportControls().stop();
                            }
                        } else {
                            currentIndex = 0;
                            preferences.setCurrentIndex(currentIndex);
                            preferences.setItemId(songs.get(currentIndex).getItemId());
                            MediaMetadataCompat metadata = getMetadata(currentIndex);
                            mediaSession.setMetadata(metadata);
                            mediaSession.getController().getTransportControls().seekTo(0);
                            PlaybackStateCompat state = mediaSession.getController().getPlaybackState();
                            if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                                mediaSession.getController().getTransportControls().play();
                            } else {
                                mediaSession.getController().getTransportControls().stop();
                            }
                        }
                    } else {
                        // With the queue now empty, the session metadata is cleared and playback
                        // stopped.
                        if (mediaSession != null) {
                            mediaSession.setMetadata(null);
                            mediaSession.getController().getTransportControls().seekTo(0);
                            mediaSession.getController().getTransportControls().stop();
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Undoes onCreate: unregisters the receiver, cancels the notification, stops the player and
     * releases the session.
     */
    @Override
    public void onDestroy() {

        unregisterReceiver(stopReceiver);
        mediaNotification.cancel();

        player.stop();
        mediaSession.release();
    }

    /**
     * Routes a pause broadcast through the transport controls, so the session's own onPause path
     * runs.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mediaSession.getController().getTransportControls().pause();
        }
    };

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

    /**
     * Reads downloadModel, so callers must clear that field only after this call. The default case
     * passes type 0 and false.
     */
    private void setAsSystemSound(File file) {
        // Type 0 is the ringtone, 1 the alarm, 2 the notification; anything else only saves the file
        switch (downloadModel.getType()) {
            case 1:
                AppUtils.setAsRingtone(downloadModel.getName(), this, file, downloadModel.getType(), true);
                Toasty.success(this, R.string.success_set_alarm, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                AppUtils.setAsRingtone(downloadModel.getName(), this, file, downloadModel.getType(), true);
                Toasty.success(this, R.string.success_set_notification, Toast.LENGTH_SHORT).show();
                break;
            case 0:
                AppUtils.setAsRingtone(downloadModel.getName(), this, file, downloadModel.getType(), true);
                Toasty.success(this, R.string.success_set_ringtone, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toasty.success(this, R.string.save_ringtone_successfully, Toast.LENGTH_SHORT).show();
                AppUtils.setAsRingtone(downloadModel.getName(), this, file, 0, false);
        }
    }

    /**
     * Loads every song from the database on the pool executor and hands the list, which may be
     * null, to the callback on the UI thread.
     */
    private class LoadSongsTask extends AsyncTask<Void, Void, List<Song>> {
        private SongListCallback callback;

        public LoadSongsTask(SongListCallback callback) {
            this.callback = callback;
        }

        @Override
        protected List<Song> doInBackground(Void... voids) {
            return songDao.getAll();
        }

        @Override
        protected void onPostExecute(List<Song> tracks) {
            if (callback != null) {
                callback.onSongsLoaded(tracks);
            }
            super.onPostExecute(tracks);
        }
    }

    private interface SongListCallback {
        void onSongsLoaded(List<Song> tracks);
    }

    /**
     * The file name is the model name with spaces replaced by underscores, plus ".mp3". Example:
     * "Morning Bell" becomes Morning_Bell.mp3 in AppConfig.storageDir, and an existing file is
     * used without downloading.
     */
    private void downloadSong() {
        final String storageDir = AppConfig.storageDir;
        final String fileName = downloadModel.getName().replaceAll(" ", "_") + ".mp3";
        final File file = new File(storageDir + File.separator + fileName);
        if (file.exists()) {
            setAsSystemSound(file);
            downloadModel = null;
            return;
        }
        Toasty.info(this, R.string.added_to_download_queue, Toast.LENGTH_SHORT).show();
        DownloadRequest task = PRDownloader.download(downloadModel.getUrl(), storageDir, fileName).build();
        task.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        });
        task.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
                // A paused download clears downloadModel, so a new request is accepted.
                downloadModel = null;
            }
        });
        task.setOnCancelListener(new OnCancelListener() {
        });
        task.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // The multiplication is done in long so large byte counts do not overflow.
                // Example: 1,500,000 of 6,000,000 bytes gives 25. The notification is redrawn only
                // when the whole percentage changes.
                int percentage = (int) (progress.currentBytes * 100L / progress.totalBytes);
                if (downloadModel.getProgress() != percentage) {
                    showDownloadProgress(percentage);
                    downloadModel.setProgress(percentage);
                }
            }
        });
        task.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The sound is set before downloadModel is cleared, because setAsSystemSound reads
                // it; the progress notification with id 234 is then removed.
                File file = new File(storageDir + File.separator + fileName);
                setAsSystemSound(file);
                notificationFactory.getNotificationManager().cancel(234);
                downloadModel = null;
            }

            @Override
            public void onError(Error error) {
                Toasty.error(MusicService.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                // A partial file is deleted so downloadSong's exists check does not later treat it
                // as a finished download.
                File file = new File(storageDir + "/" + fileName);
                if (file.exists()) {
                    file.delete();
                }
                downloadModel = null;
            }
        });
    }

    /**
     * Always posts under id 234, so each update replaces one progress notification, which
     * completion cancels.
     */
    private void showDownloadProgress(int percent) {
        Notification notification = notificationFactory.createNotification(getString(R.string.app_name), percent + "%", percent);
        notificationFactory.getNotificationManager().notify(234, notification);
    }
}
