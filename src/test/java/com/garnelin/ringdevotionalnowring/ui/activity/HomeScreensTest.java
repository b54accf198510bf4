/*
 * Starts MainActivity and works it as a user would. tap() finds visible text and clicks the
 * nearest listening ancestor, select() picks drawer items, pull() drags the list down, and slide()
 * steps the drawer and sliding panel to their end. Screens.await polls for each expected outcome,
 * such as a row count, a visible text or the fragment in R.id.content. server() swaps the API base
 * URL and clears the cached client, so a test can start against a port with nothing listening and
 * then retry against the working server.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelin.ringdevotionalnowring.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.api.RingtoneApiClient;
import app.support.AppConfig;
import app.ui.fragment.GameFragment;
import app.ui.fragment.MoreAppsFragment;
import app.ui.fragment.SmartPlaylistDetailFragment;
import app.ui.fragment.library.LibraryFragment;
import app.ui.home.HomeFragment;
import app.ui.home.LiveSongFragment;
import app.ui.home.LiveSongsFragment;
import standin.MediaShadows;
import standin.Screens;
import standin.StandIn;

/** The home list, the categories ("More") screen, the drawer and the back key, from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaShadows.Session.class, MediaShadows.Controls.class})
public class HomeScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Screens.host(app);
    }

    private static Fragment content(MainActivity main) {
        // The fragment shown in the main content container; tests compare its class to tell
        // screens apart.
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static RecyclerView list(MainActivity main) {
        return content(main).getView().findViewById(R.id.recyclerview);
    }

    private static int rows(MainActivity main) {
        // Number of rows the adapter holds, which grows as further pages load.
        return list(main).getAdapter().getItemCount();
    }

    /** Taps the visible text, as a user would: the tap lands on the nearest view that listens. */
    private static void tap(MainActivity main, String text) throws Exception {
        // The text must be on screen before the search, or find would return null.
        Screens.await(() -> Screens.texts(main).contains(text));
        View view = find(main.getWindow().getDecorView(), text);
        // The walk climbs from the TextView to the first ancestor with a click listener, which
        // then receives the click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Depth-first in child order: the first visible TextView whose text equals the string
        // wins, and a view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void scrollToTheEnd(MainActivity main) throws Exception {
        // Showing the last row is what makes the list ask for its next page, as the row counts
        // awaited after each call show.
        list(main).scrollToPosition(rows(main) - 1);
        Screens.await(() -> true);
    }

    /** Tells the host's media player about a catalogue song's audio file. */
    private static void audio(String file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StandIn.baseUrl() + "/audio/" + file), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static void awaitPlaying(MainActivity main, String title) throws Exception {
        // Metadata can be null before the service loads the song, so it is checked first.
        Screens.await(() -> main.mediaController.getMetadata() != null
                && title.equals(main.mediaController.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                && main.mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        // The player panel's title must show the same song.
        assertEquals(title, main.binding.contentHome.contentPanel.playerControls.titleText.getText().toString());
    }

    /** Points the app's coded requests at another server (the client keeps its address once made). */
    private static void server(String url) {
        AppConfig.apiBaseUrl = url;
        ReflectionHelpers.setStaticField(RingtoneApiClient.class, "instance", null);
    }

    @Test
    public void homeListPagesRefreshesRetriesAndPlaysTheTappedRow() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so every request fails to connect.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        server("http://127.0.0.1:" + closed);
        MainActivity main = Screens.start(app);
        View lost = content(main).getView().findViewById(R.id.ll_connection_lost);
        // With no server reachable, the connection-lost view and the empty-list text show.
        Screens.await(lost::isShown);
        assertTrue(Screens.texts(main).contains(app.getString(R.string.empty_list)));

        // After switching servers, Retry loads the first page: 41 rows.
        server(StandIn.baseUrl());
        content(main).getView().findViewById(R.id.myLayoutRetry).performClick();
        Screens.await(() -> rows(main) == 41);
        assertTrue(Screens.texts(main).contains("Ganesha Aarti"));
        assertFalse(lost.isShown());

        scrollToTheEnd(main);
        // Reaching the end loads the next page, taking 41 rows to 46; a second scroll must bring
        // in the later title Sai Dhoop Aarti.
        Screens.await(() -> rows(main) == 46);
        scrollToTheEnd(main);
        Screens.await(() -> Screens.texts(main).contains("Sai Dhoop Aarti"));

        // a pull at the top of the list loads page 1 again
        list(main).scrollToPosition(0);
        Screens.await(() -> true);
        pull(content(main).getView().findViewById(R.id.swipe_container));
        // The refresh replaces the list with page 1, so the count drops back to 41.
        Screens.await(() -> rows(main) == 41);

        audio("vakratunda-mahakaya.wav");
        tap(main, "Vakratunda Mahakaya");
        awaitPlaying(main, "Vakratunda Mahakaya");
    }

    /** A finger drawn down the list from its top, past the refresh trigger, and the spinner's move that follows. */
    private static void pull(SwipeRefreshLayout view) throws Exception {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Down near the top at y=10, then moves every 20 px from 30 to 400 and up at 400, each at
        // a later time.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 420, MotionEvent.ACTION_UP, x, 400, 0));
        // Robolectric draws no frames: once the spinner's (the layout's last child) move has run,
        // the spinner is told that it ended, as a device's drawing of the last frame tells it
        View spinner = view.getChildAt(view.getChildCount() - 1);
        List<Animation> moves = shadowOf(spinner).getAnimations();
        Screens.await(() -> !moves.isEmpty() && moves.get(moves.size() - 1).hasEnded());
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
    }

    private static void select(MainActivity main, int item) throws Exception {
        // Calls the activity's drawer listener directly with the menu item, as a tap on that item
        // would.
        main.onNavigationItemSelected(main.binding.navView.getMenu().findItem(item));
        Screens.await(() -> true);
    }

    @Test
    public void moreScreenOpensACategoryWhoseResultsPageOnAndPlay() throws Exception {
        MainActivity main = Screens.start(app);
        select(main, R.id.nav_more);
        Screens.await(() -> Screens.texts(main).contains("Krishna"));
        assertTrue(content(main) instanceof HomeFragment);
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).containsAll(Arrays.asList("Ganesha", "Shiva", "Hanuman")));

        tap(main, "Krishna");
        Screens.await(() -> content(main) instanceof LiveSongFragment && Screens.texts(main).contains("Hare Krishna Mahamantra"));
        scrollToTheEnd(main);
        Screens.await(() -> rows(main) == 9);
        scrollToTheEnd(main);
        audio("gopala-bhajan.wav");
        tap(main, "Gopala Bhajan");
        awaitPlaying(main, "Gopala Bhajan");
    }

    @Test
    public void drawerItemsOpenTheirScreensShareRateAndThePolicy() throws Exception {
        MainActivity main = Screens.start(app);
        // Each row holds the drawer item, the fragment class it must show, and a text that appears
        // once that screen has loaded; Home comes last, so the screen ends on the home list that
        // the final check expects.
        Object[][] screens = {
                {R.id.nav_library, LibraryFragment.class, app.getString(R.string.nav_library)},
                {R.id.nav_more, HomeFragment.class, "Krishna"},
                {R.id.nav_favorite, SmartPlaylistDetailFragment.class, app.getString(R.string.nav_favorite)},
                {R.id.nav_more_app, MoreAppsFragment.class, "Temple Bells"},
                {R.id.nav_game, GameFragment.class, "Puzzle"},
                {R.id.nav_home, LiveSongsFragment.class, "Ganesha Aarti"}};
        for (Object[] screen : screens) {
            select(main, (int) screen[0]);
            Screens.await(() -> Screens.texts(main).contains((String) screen[2]));
            assertEquals(screen[1], content(main).getClass());
            if (screen[1] == GameFragment.class) {
                // the Games screen's toolbar: its title, and the drawer button that opens the drawer
                assertTrue(Screens.texts(main).contains(app.getString(R.string.nav_game)));
                // Every ImageButton in the toolbar is clicked, after which the drawer must open.
                ViewGroup toolbar = content(main).getView().findViewById(R.id.toolbar);
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    if (toolbar.getChildAt(i) instanceof ImageButton) {
                        toolbar.getChildAt(i).performClick();
                    }
                }
                slide(main.binding.drawerLayout, () -> main.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
            }
        }

        select(main, R.id.nav_share);
        // Share opens a chooser whose wrapped SEND intent carries the application URL followed by
        // the package name.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        share = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.application_url) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        select(main, R.id.nav_rate);
        // Rate opens the store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        select(main, R.id.nav_plocicy);
        // The policy opens in a dialog's WebView, while the screen behind it stays the home list.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("https://developer.example/privacy-policy", shadowOf(page).getLastLoadedUrl());
        assertEquals(LiveSongsFragment.class, content(main).getClass());
    }

    /** Robolectric draws no frames, so a sliding view's slide is run here as each frame's drawing would. */
    private static void slide(View view, BooleanSupplier done) throws Exception {
        Screens.await(() -> {
            // computeScroll advances the view's scroller one step on each check, until the
            // condition holds.
            view.computeScroll();
            return done.getAsBoolean();
        });
    }

    @Test
    public void backClosesCollapsesPopsGoesHomeThenOffersExitOrRating() throws Exception {
        MainActivity main = Screens.start(app);
        DrawerLayout drawer = main.binding.drawerLayout;
        drawer.openDrawer(GravityCompat.START);
        slide(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
        // Back first closes an open drawer.
        main.onBackPressed();
        slide(drawer, () -> !drawer.isDrawerOpen(GravityCompat.START));

        audio("ganesha-aarti.wav");
        tap(main, "Ganesha Aarti");
        SlidingUpPanelLayout panel = main.binding.contentHome.slidingPanel;
        // Tapping a song expands the player panel; back then collapses it instead of leaving the
        // screen.
        slide(panel, () -> panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED);
        main.onBackPressed();
        slide(panel, () -> panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED);

        select(main, R.id.nav_more);
        tap(main, "Krishna");
        Screens.await(() -> content(main) instanceof LiveSongFragment);
        // Back pops the category's results to the categories screen, then returns to the home list
        // with Home checked in the drawer.
        main.onBackPressed();
        Screens.await(() -> content(main) instanceof HomeFragment);
        main.onBackPressed();
        Screens.await(() -> content(main) instanceof LiveSongsFragment);
        assertTrue(main.binding.navView.getMenu().findItem(R.id.nav_home).isChecked());

        // On the home list, back shows the exit dialog; its neutral button opens the store page
        // and leaves the activity running.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The positive button finishes the activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(main::isFinishing);
    }
}
