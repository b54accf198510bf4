/*
 * Robolectric tests of the app's start. Before each test, Screens.host gives the app the song
 * "Morning Raga" and its player service. The first test runs the launcher through Screens.start
 * and checks the saved settings, the home fragment and a shown title. The second test shows that a
 * failed settings fetch with nothing saved keeps the launcher on its retry button until a retry
 * reaches the server.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import app.support.AppConfig;
import app.support.PlaybackHelper;
import app.ui.home.LiveSongsFragment;

import com.garnelin.ringdevotionalnowring.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import standin.MediaShadows;
import standin.Screens;

/** The launcher: settings, then the main screen on the home list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaShadows.Session.class, MediaShadows.Controls.class})
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test because each test gets a new Application, and the service and
        // media store must belong to this one.
        Screens.host(app, "Morning Raga");
    }

    @Test
    public void settingsAreSavedAndTheMainScreenOpensOnTheHomeList() throws Exception {
        MainActivity main = Screens.start(app);

        // A non-empty location config proves the launcher saved the fetched settings before it
        // handed over to the main screen.
        assertFalse(PlaybackHelper.getInstance(app).getLocationConfig().isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LiveSongsFragment);
        Screens.await(() -> Screens.texts(main).contains("Ganesha Aarti"));
    }

    @Test
    public void withTheServerDownAndNothingSavedRetryWaitsForIt() throws Exception {
        // AppConfig.homeUrl is static and outlives the test, so its value is kept and put back
        // before the retry.
        String settings = AppConfig.homeUrl;
        // Port 0 takes a free port. Closing the socket at the end of the try block leaves a URL
        // that nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.homeUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/config";
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.myButtonRetry);
        Screens.await(() -> retry.getVisibility() == View.VISIBLE);
        // Nothing was started while the fetch failed.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The URL is restored before the click, so the retry fetches from the working server.
        AppConfig.homeUrl = settings;
        retry.performClick();
        Screens.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
