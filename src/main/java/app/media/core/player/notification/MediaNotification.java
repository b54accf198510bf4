/*
 * Builds the player service's notification from the session's metadata and playback state, with
 * previous, play or pause and next buttons sent to the session as media buttons. The constructor
 * creates the low-importance channel on Android O and later; build only returns a Notification and
 * posts nothing, so the service must post it itself, and cancel removes it only when it was posted
 * under id 412.
 */
package app.media.core.player.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.services.MusicService;

/**
 * The player service's notification (id 412): the song's title, artist and art, with previous,
 * play or pause, and next, which reach the session as media buttons.
 */
public class MediaNotification {
    private static final String CHANNEL_ID = "Media_channel";
    private final MusicService service;
    private final NotificationManager manager;

    public MediaNotification(MusicService service) {
        this.service = service;
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating one again with the same id does
        // not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public Notification build(MediaMetadataCompat metadata, PlaybackStateCompat state, MediaSessionCompat.Token token) {
        // Only STATE_PLAYING counts: paused, buffering or stopped all show the play icon and
        // label.
        boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        return new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setContentText(metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setLargeIcon(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDeleteIntent(action(PlaybackStateCompat.ACTION_STOP))
                .addAction(android.R.drawable.ic_media_previous, service.getString(R.string.previous),
                        action(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        service.getString(playing ? R.string.pause : R.string.play), action(PlaybackStateCompat.ACTION_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, service.getString(R.string.next),
                        action(PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
                .setStyle(new MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1, 2))
                .build();
    }

    private android.app.PendingIntent action(long action) {
        // The pending intent delivers the action as a media button key event to the
        // MediaButtonReceiver, which hands it on to the session.
        return MediaButtonReceiver.buildMediaButtonPendingIntent(service, action);
    }

    public NotificationManager getManager() {
        return manager;
    }

    public void cancel() {
        // 412 must match the id under which the service posts the notification, or nothing is
        // removed.
        manager.cancel(412);
    }
}
