/*
 * Robolectric tests that drive the main screen's library, favourites and queue views as a user
 * would. Each test checks what plays through the activity's media controller and what the song
 * database stores as the queue. setUp registers each title's file with ShadowMediaPlayer, empties
 * the stored queue and resets the saved index and item id, so every test starts with no queue. The
 * helpers find visible views by their text and climb to the nearest clickable parent to tap them.
 * They reach the library's tab fragments through the child fragment manager of the fragment in
 * R.id.content.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import app.support.PlaybackHelper;
import app.ui.adapter.SongAdapter;
import app.ui.fragment.library.LibraryFragment;
import app.ui.library.list.AlbumListFragment;
import app.ui.library.list.ArtistListFragment;
import app.ui.library.list.GenreListFragment;
import app.ui.library.list.SongListFragment;
import standin.MediaShadows;
import standin.Screens;

/** The device's music: the library tabs and pages, the favourites, the queue screen and opened files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp", shadows = {MediaShadows.Session.class, MediaShadows.Controls.class})
public class LibraryScreensTest {

    // The three hosted titles, in the order the song list and the stored queue are expected to
    // hold them; the category loop below pairs SONGS[i] with cells[i].
    private static final String[] SONGS = {"Lullaby", "Morning Raga", "Vesper"};
    // Both storage permissions, requested and granted together; one test compares the requested
    // list with this array in this order.
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private App app;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        Screens.host(app, SONGS);
        for (String title : SONGS) {
            // Gives each hosted file a 2000 ms duration in the shadow player, under the same path
            // that file() builds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(title)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        // Room by default rejects queries on the main thread, so the clear runs on a worker, and
        // get() blocks until it has finished before any test code runs.
        Executors.newSingleThreadExecutor().submit(() -> SongRoomDataBase.getInstance(app).songDao().clear()).get();
        // Resets the saved position and item id that an earlier test may have left in the playback
        // preferences.
        PlaybackHelper.getInstance(app).setCurrentIndex(0);
        PlaybackHelper.getInstance(app).setItemId("");
    }

    // For example "Vesper" gives <filesDir>/Vesper.mp3, the same path that setUp registers and
    // that the opened-file test puts in its intent.
    private String file(String title) {
        return new File(app.getFilesDir(), title + ".mp3").getPath();
    }

    /** The titles of the stored queue, read as the player service reads them. */
    private List<String> queue() {
        try {
            // A new single-thread executor reads the table, and get() waits for it; any failure,
            // including an interrupted wait, becomes an AssertionError so this can be called
            // inside await lambdas without checked exceptions.
            return Executors.newSingleThreadExecutor().submit(() -> {
                List<String> titles = new ArrayList<>();
                for (Song song : SongRoomDataBase.getInstance(app).songDao().getAll()) {
                    titles.add(song.getTitle());
                }
                return titles;
            }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Null when the controller has no metadata yet, so a comparison written as
    // title.equals(playing(...)) is false instead of throwing.
    private static String playing(ContentActivity screen) {
        MediaMetadataCompat metadata = screen.mediaController.getMetadata();
        return metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private static void awaitPlaying(ContentActivity screen, String title) throws Exception {
        // Both conditions must hold, so a matching title while the player is still paused or
        // preparing keeps the wait going.
        Screens.await(() -> title.equals(playing(screen)) && screen.isPlaying());
    }

    // Calls the navigation listener directly with the menu item of that id, as a drawer tap would,
    // without opening the drawer.
    private static void open(MainActivity main, int item) throws Exception {
        main.onNavigationItemSelected(main.binding.navView.getMenu().findItem(item));
        Screens.await(() -> true);
    }

    /** The first shown view with the text. */
    private static View find(View view, String text) {
        // A hidden view prunes its whole subtree, so the texts of rows in invisible pages or tabs
        // are never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares with any CharSequence, including styled text; the match is exact
        // and case-sensitive.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth first in child order, so the first match in layout order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row or cell in the view that shows the text. */
    private static void tap(View root, String text) throws Exception {
        // The lambda cannot hand the view out, so after the wait succeeds the search runs again to
        // get it.
        Screens.await(() -> find(root, text) != null);
        View view = find(root, text);
        // The text view itself usually has no listener; this walks up to the first ancestor that
        // has one, such as the row or grid cell that holds it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The topmost screen of the main content. */
    private static View content(MainActivity main) {
        // After a detail page is pushed this is that page rather than the library.
        return main.fragmentManager.findFragmentById(R.id.content).getView();
    }

    /** The library's tab of the type. */
    private static View tab(MainActivity main, Class<?> type) {
        // The tab fragments are children of the library fragment, and only those the pager has
        // already created appear in this list.
        for (Fragment fragment : main.fragmentManager.findFragmentById(R.id.content).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void libraryAsksForStorageThenListsAndPlaysTheMediaStore() throws Exception {
        // a refusal can reach a main screen made anew meanwhile, which has not opened the library
        MainActivity anew = Screens.start(app);
        // A result with the request code this activity answers to and both permissions denied must
        // show the grant message as a toast, even on a screen that never opened the library.
        anew.onRequestPermissionsResult(10102, STORAGE, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.grant_message), ShadowToast.getTextOfLatestToast());

        MainActivity main = Screens.start(app);
        open(main, R.id.nav_library);
        // Without storage access the library page shows the grant message; the collected texts go
        // into the failure message.
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains(app.getString(R.string.grant_message)));
        content(main).findViewById(R.id.myButtonGrant).performClick();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // The shadow app only reports a permission as held after grantPermissions, so it is
        // granted before the result is delivered.
        shadowOf(app).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(10102, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Once access is granted, the listing must show all three hosted titles.
        Screens.await(() -> Screens.texts(main).containsAll(Arrays.asList(SONGS)));

        View songs = tab(main, SongListFragment.class);
        // The play button must start from the first song and store the whole list, in order, as
        // the queue.
        songs.findViewById(R.id.myButtonPlay).performClick();
        awaitPlaying(main, SONGS[0]);
        assertEquals(Arrays.asList(SONGS), queue());
        tap(songs, "Vesper");
        awaitPlaying(main, "Vesper");
        // Shuffle stores a new queue order and plays its new first entry; as the order varies,
        // only that the same titles are all there is checked.
        songs.findViewById(R.id.myButtonShuffle).performClick();
        Screens.await(() -> queue().get(0).equals(playing(main)) && main.isPlaying());
        assertTrue(queue().containsAll(Arrays.asList(SONGS)));

        TabLayout tabs = content(main).findViewById(R.id.tabs);
        Class<?>[] types = {AlbumListFragment.class, ArtistListFragment.class, GenreListFragment.class};
        String[] cells = {"Dawn", "Ravi", "Classical"};
        // Tabs 1 to 3 are albums, artists and genres; for example at i = 0 the test selects tab 1,
        // taps "Dawn", and plays "Lullaby" from the pushed detail page, which must store all three
        // titles as the queue.
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i + 1).select();
            Screens.await(() -> true);
            tap(tab(main, types[i]), cells[i]);
            Screens.await(() -> main.fragmentManager.getBackStackEntryCount() == 1);
            tap(content(main), SONGS[i]);
            awaitPlaying(main, SONGS[i]);
            assertEquals(Arrays.asList(SONGS), queue());
            // Back pops the detail page, and the test waits for an empty back stack before moving
            // on to the next tab.
            main.onBackPressed();
            Screens.await(() -> main.fragmentManager.getBackStackEntryCount() == 0);
        }
        // back from the last tab, whose neighbours only keep their views, the albums are listed once
        tabs.getTabAt(1).select();
        Screens.await(() -> tab(main, AlbumListFragment.class) != null);
        // "Dawn" must appear exactly once, with no second copy of the album list added when the
        // tab comes back.
        assertEquals(1, Collections.frequency(Screens.texts(main), cells[0]));
    }

    /** Opens the library with storage access and plays its song list from the row. */
    private MainActivity playFromLibrary(String title) throws Exception {
        // Granting before the screen starts lets the library show its list at once instead of the
        // grant message.
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity main = Screens.start(app);
        open(main, R.id.nav_library);
        // tab() reads the child fragments of the content fragment, so the test first waits for
        // that fragment to be the library.
        Screens.await(() -> main.fragmentManager.findFragmentById(R.id.content) instanceof LibraryFragment);
        tap(tab(main, SongListFragment.class), title);
        awaitPlaying(main, title);
        return main;
    }

    @Test
    public void likedSongIsAFavouriteUntilItsMenuRemovesIt() throws Exception {
        MainActivity main = playFromLibrary("Morning Raga");
        // The like button of the mini player marks the song now playing, which is "Morning Raga".
        main.binding.contentHome.contentPanel.playerControls.likeButton.performClick();
        open(main, R.id.nav_favorite);
        Screens.await(() -> find(content(main), "Morning Raga") != null);
        // Only the liked song is listed as a favourite; "Lullaby" is never liked.
        assertEquals(null, find(content(main), "Lullaby"));

        View row = find(content(main), "Morning Raga");
        // The option image belongs to the row, whose root carries R.id.root, not to the title text
        // found above.
        while (row.getId() != R.id.root) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.option_img).performClick();
        Screens.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            // The item is matched by id rather than by position, so the test does not depend on
            // the menu's order.
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.action_remove_from_favorite) {
                menu.performItemClick(null, i, menu.getItemIdAtPosition(i));
            }
        }
        Screens.await(() -> find(content(main), "Morning Raga") == null);
    }

    @Test
    public void queueScreenListsReordersAndRemovesButKeepsThePlayingSong() throws Exception {
        MainActivity main = playFromLibrary("Lullaby");
        main.binding.contentHome.contentPanel.playerControls.buttonQueue.performClick();
        // The queue button starts another activity; the test checks its class and then builds it
        // from that same intent.
        Screens.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QueueActivity.class.getName(), started.getComponent().getClassName());
        QueueActivity screen = Robolectric.buildActivity(QueueActivity.class, started).setup().get();
        // The list must show every title and the controller must be connected before the rows are
        // dragged.
        Screens.await(() -> Screens.texts(screen).containsAll(Arrays.asList(SONGS)) && screen.mediaController != null);

        RecyclerView list = screen.binding.recyclerView;
        // Reads the private mCallback of the adapter's ItemTouchHelper through reflection, so drag
        // and swipe can be driven without touch gestures.
        ItemTouchHelper.Callback touch = ReflectionHelpers.getField(((SongAdapter) list.getAdapter()).getItemTouchHelper(), "mCallback");
        // Moves row 2 onto row 1 and ends the drag with clearView; afterwards the stored queue
        // must read Lullaby, Vesper, Morning Raga.
        touch.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        touch.clearView(list, list.findViewHolderForAdapterPosition(1));
        Screens.await(() -> Arrays.asList("Lullaby", "Vesper", "Morning Raga").equals(queue()));

        Screens.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(2);
        // A row that is not playing has non-zero movement flags, so it can be swiped away.
        assertTrue(touch.getMovementFlags(list, last) != 0);
        // Swiping the last row, now "Morning Raga", toward START must remove it from both the
        // stored queue and the list.
        touch.onSwiped(last, ItemTouchHelper.START);
        Screens.await(() -> Arrays.asList("Lullaby", "Vesper").equals(queue()));
        Screens.await(() -> !Screens.texts(screen).contains("Morning Raga"));

        Screens.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Row 0 holds "Lullaby", the song playing; its flags are 0, a toast explains why it cannot
        // be removed, and the queue stays as it was.
        assertEquals(0, touch.getMovementFlags(list, list.findViewHolderForAdapterPosition(0)));
        assertEquals(app.getString(R.string.can_not_remove_item), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Lullaby", "Vesper"), queue());
    }

    @Test
    public void audioFileOpenedFromAnotherAppIsQueuedAndPlayed() throws Exception {
        // Opens Vesper's file the way another app would, with ACTION_VIEW and a file uri, and the
        // main screen is built from that intent.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file("Vesper"))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        Screens.await(() -> main.mediaController != null);
        MediaShadows.attach(main.mediaController);
        awaitPlaying(main, "Vesper");
        // The opened file alone becomes the queue.
        assertEquals(Arrays.asList("Vesper"), queue());
    }
}
