/*
 * Builds ongoing, low-priority download progress notifications for a MusicService. The constructor
 * gets the system NotificationManager and clears any notifications the app has already posted.
 * Each createNotification call makes sure the "Download_chanel" channel exists on Android O and
 * later, fills a builder with the title, the text and a progress bar out of 100, and returns the
 * built Notification. Posting it is up to the caller, which can reach the manager through
 * getNotificationManager.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.services.MusicService;

public class DownloadNotifier {
    private final MusicService service;
    private final NotificationManager notificationManager;


    public DownloadNotifier(final MusicService service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // This runs once for each notifier, so any notifications the app posted earlier disappear
        // as soon as a notifier is created.
        notificationManager.cancelAll();
    }


    private NotificationCompat.Builder buildNotification(final String title, final String message, int percent) {
        // Notification channels exist only from API 26; on older releases NotificationCompat
        // ignores the channel id passed to the builder below.
        if (isChannelSupported()) {
            createChannel();
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "Download_chanel");
        builder.setSmallIcon(R.drawable.download);

        builder.setContentTitle(title);
        builder.setContentText(message);

        // Progress updates rebuild this notification again and again. Alerting only once keeps
        // each refresh silent, and ongoing stops the user from swiping it away during a download.
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);

        // The bar is determinate with a maximum of 100, so a percent of 45 shows the bar 45% full.
        builder.setProgress(100, percent, false);

        return builder;
    }


    private void createChannel() {
        if (notificationManager.getNotificationChannel("Download_chanel") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("Download_chanel", "MediaSession",
                    NotificationManager.IMPORTANCE_LOW);

            notificationChannel.setDescription("MediaSession and MediaPlayer");
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    private boolean isChannelSupported() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    public Notification createNotification(String title, String message, int percent) {

        return buildNotification(title, message, percent).build();
    }


    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
