package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnelin.ringdevotionalnowring.ui.activity.MainActivity;
import com.garnelin.ringdevotionalnowring.ui.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import androidx.lifecycle.ViewModelProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the host's part of the start, as the device would run it, and what a screen shows. */
public final class Screens {

    /** The stand-in server, media store (with the given songs) and player service. */
    public static void host(Application app, String... songs) throws Exception {
        // a process has one application, but each test gets a new one: view models made by the
        // shared factory must see this test's, as the player service does
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        StandIn.backend();
        // frames come with the clock, as on a device, so that running animations let the looper idle
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Registered under the MediaStore authority, the provider receives the inserts below and
        // the app's queries.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (String title : songs) {
            File file = new File(app.getFilesDir(), title + ".mp3");
            // One byte is enough for the file to exist at the path stored in DATA.
            Files.write(file.toPath(), new byte[] {1});
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, title);
            values.put(MediaStore.Audio.Media.ARTIST, "Ravi");
            values.put(MediaStore.Audio.Media.ALBUM, "Dawn");
            values.put("genre", "Classical");
            // Duration is in milliseconds: 2000 is two seconds.
            values.put(MediaStore.Audio.Media.DURATION, 2000);
            values.put(MediaStore.Audio.Media.DATA, file.getPath());
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        MediaShadows.startService(app);
    }

    /** Runs the launcher until it opens the main screen, and returns that screen. */
    public static MainActivity start(Application app) throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // peek leaves the intent queued, and getNextStartedActivity then takes it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // mediaController is set only once the media browser has connected to the service.
        await(() -> activity.mediaController != null);
        MediaShadows.attach(activity.mediaController);
        return activity;
    }

    /** Lets the clock run, as a device's would, until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        StandIn.await(() -> {
            // Each poll advances the paused clock by 50 ms, so posted work, delayed work and
            // frames all run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone views are skipped along with all their children, so only what is on
        // screen is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
