package standin;

import android.app.Application;

import com.garnelin.ringdevotionalnowring.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start (the host's part, not a test): runs the app's launcher under Robolectric as a device
 * would, with the stand-in server and a stand-in media store holding a few songs, and prints what
 * the main screen shows. README: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaShadows.Session.class, MediaShadows.Controls.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The songs are hosted before the activity starts, so they are in place for its first
        // load.
        Screens.host(app, "Morning Raga", "Evening Raga", "Lullaby");
        MainActivity main = Screens.start(app);
        // Printing waits until more than three texts show, rather than reading the screen right
        // after start.
        Screens.await(() -> Screens.texts(main).size() > 3);
        System.out.println("Main screen:");
        for (String text : Screens.texts(main)) {
            System.out.println("  " + text);
        }
    }
}
