package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.garnelin.ringdevotionalnowring.services.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Test helper. Robolectric's media sessions carry nothing between a session and its controllers;
 * as the platform does, these hand each command to the service's session callback on the main
 * thread and the session's metadata to the screens' controllers (the playback state has its own
 * way). Use with @Config(shadows = {MediaShadows.Session.class, MediaShadows.Controls.class}).
 */
public final class MediaShadows {

    /**
     * These fields are static and outlive a single test, so startService clears them for each new
     * service.
     */
    private static final List<MediaController> controllers = new ArrayList<>();
    /**
     * The last metadata the session published is replayed to controllers that attach afterwards.
     */
    private static MediaMetadata last;
    static MediaSessionCompat.Callback session;

    /** Starts the app's MusicService and lets a media browser bind to it. */
    public static MusicService startService(Context context) {
        controllers.clear();
        last = null;
        MusicService service = Robolectric.setupService(MusicService.class);
        // Commands are delivered to this private callback field of MusicService. If the field is
        // renamed, the transport controls reach nothing.
        session = ReflectionHelpers.getField(service, "sessionCallback");
        // This binder is what a media browser gets when it binds to MusicService, so the screens
        // connect to this very service instance.
        shadowOf((android.app.Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /** Lets a controller receive the session's metadata from now on. */
    public static void attach(MediaControllerCompat controller) {
        MediaController framework = (MediaController) controller.getMediaController();
        controllers.add(framework);
        if (last != null) {
            // A screen that attaches after a song was set still sees that song at once.
            shadowOf(framework).setMetadata(last);
        }
    }

    @Implements(MediaSession.class)
    public static class Session {
        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            last = metadata;
            for (MediaController controller : controllers) {
                // The metadata is set before the change callback fires, so listeners that call
                // getMetadata read the new value.
                shadowOf(controller).setMetadata(metadata);
                shadowOf(controller).executeOnMetadataChanged(metadata);
            }
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        private static void post(Consumer<MediaSessionCompat.Callback> command) {
            // Commands run on the main looper only once it is idled, as on a device. The session
            // callback is read at that moment, not when the command was posted.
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
}
