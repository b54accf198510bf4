/*
 * Robolectric tests that play hosted songs from the main screen's library and then drive the mini
 * player, the full player panel and the per-song popup menus. They check the results through the
 * media controller, the settings saved in PlaybackHelper, the stored queue, the system's default
 * sounds, scheduled alarms, dialogs and files. setUp grants storage and gives durations to the
 * three local titles, to one shared-storage song it also adds to the media store, and to two
 * remote audio addresses. It then resets repeat and shuffle, clears FileProvider's cached roots
 * and sets AppConfig.storageDir under external storage before it starts the main screen. Rows are
 * found by their R.id.root and title view, and popup menus by searching the window manager's
 * views.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.support.v4.media.MediaMetadataCompat;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnelin.ringdevotionalnowring.R;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.data.favorite.SongDao;
import com.garnelin.ringdevotionalnowring.services.PlaybackReporter;
import app.support.AppConfig;
import app.support.PlaybackHelper;
import com.garnelin.ringdevotionalnowring.data.helper.App;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.room.SongRoomDataBase;
import com.ringtone.app.data.local.LocalSongStore;
import standin.MediaShadows;
import standin.Screens;

/** The player panel and the song menus, driven from the main screen as a user drives them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp", shadows = {MediaShadows.Session.class, MediaShadows.Controls.class})
public class PlayerScreensTest {

    // Three local titles, each given 60 000 ms so that the seek to 1500 ms falls well inside the
    // song.
    private static final String[] SONGS = {"Song A", "Song B", "Song C"};

    private Application app;
    private MainActivity main;
    private PlaybackHelper prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before the main screen starts, so the library lists songs at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.host(app, SONGS);
        for (String title : SONGS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(title).getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        // a song on the shared storage, where the device keeps its music and from where it is shared
        File hymn = new File(Environment.getExternalStorageDirectory(), "Music/Hymn.mp3");
        // A one-byte file; the share test later checks that sharing leaves it at exactly one byte.
        hymn.getParentFile().mkdirs();
        Files.write(hymn.toPath(), new byte[] {1});
        // A media store row for the shared song; the stored queues in the tests list "Hymn" first,
        // ahead of the hosted titles.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Hymn");
        values.put(MediaStore.Audio.Media.ALBUM, "Dusk");
        values.put(MediaStore.Audio.Media.DATA, hymn.getPath());
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(hymn.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The two remote files under baseUrl()/audio/ get durations so they can be played straight
        // from their rows, as "Vakratunda Mahakaya" is later.
        for (String file : new String[] {"ganesha-aarti.wav", "vakratunda-mahakaya.wav"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(standin.StandIn.baseUrl() + "/audio/" + file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        prefs = PlaybackHelper.getInstance(app);
        // Repeat off and shuffle off give a known starting point: the repeat test expects taps to
        // cycle 1, 2, 0 from here, and next or previous to follow list order.
        prefs.setRepeatMode(0);
        prefs.setShuffle(false);
        // the share provider keeps the roots of an earlier test's storage
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // Folder where saved and downloaded songs are written; the online-song test looks for its
        // files here.
        AppConfig.storageDir = Environment.getExternalStorageDirectory() + "/.Tamilring";
        main = Screens.start(app);
    }

    private File file(String title) {
        return new File(app.getFilesDir(), title + ".mp3");
    }

    /** The row (R.id.root) of the visible list that shows the title. */
    private View row(String title) throws Exception {
        // A one-element array lets the await lambda pass the found row out.
        View[] found = new View[1];
        Screens.await(() -> (found[0] = find(main.getWindow().getDecorView(), title)) != null);
        return found[0];
    }

    private static View find(View view, String title) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a row root whose title view shows exactly this title matches, so the view returned
        // is the clickable row that also holds R.id.option_img.
        if (view.getId() == R.id.root) {
            TextView text = view.findViewById(R.id.myTextViewTitle);
            if (text != null && title.contentEquals(text.getText())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the library's songs tab and taps the song's row. */
    private void playFromLibrary(String title) throws Exception {
        // Selects the library but no tab, which relies on the songs tab being the one shown.
        main.onNavigationItemSelected(main.binding.navView.getMenu().findItem(R.id.nav_library));
        row(title).performClick();
        awaitPlaying(title);
    }

    private String title() {
        MediaMetadataCompat metadata = main.mediaController.getMetadata();
        return metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    private int state() {
        // -1 stands for no playback state yet, so the comparisons with STATE_PLAYING and
        // STATE_PAUSED are false instead of throwing.
        return main.mediaController.getPlaybackState() == null ? -1 : main.mediaController.getPlaybackState().getState();
    }

    private void awaitPlaying(String title) throws Exception {
        // All three must hold, so an old title or a paused state keeps the wait going.
        Screens.await(() -> title.equals(title()) && state() == STATE_PLAYING && main.isPlaying());
    }

    private View player(int id) {
        // Views of the full player panel, read from the fragment's view each time.
        return main.playingFragment.getView().findViewById(id);
    }

    /** Picks the item of the popup menu that is showing. */
    private void choose(int itemId) throws Exception {
        ListView[] list = new ListView[1];
        Screens.await(() -> (list[0] = popupList()) != null);
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            if (((MenuItem) list[0].getAdapter().getItem(i)).getItemId() == itemId) {
                // The position is found by matching the item id, and 0 is passed as the row id.
                list[0].performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    private static ListView popupList() {
        // A popup menu lives in its own window, not in the activity's views, so this reaches every
        // registered root view through WindowManagerGlobal by reflection.
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(PlayerScreensTest.class.getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        // Walks from the newest window back, so the most recently shown menu wins when several are
        // open.
        for (int i = views.size() - 1; i >= 0; i--) {
            ListView list = listIn(views.get(i));
            // Accepts a list only if its first item is a MenuItem, which skips song lists and
            // other lists.
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && list.getAdapter().getItem(0) instanceof MenuItem) {
                return list;
            }
        }
        return null;
    }

    // Depth first; returns the first ListView found under the view, or null.
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Opens the ⋮ menu of the song's row in the visible list and picks the item. */
    private void songMenu(String title, int itemId) throws Exception {
        row(title).findViewById(R.id.option_img).performClick();
        choose(itemId);
    }

    // Each call uses a new executor and waits for the result; an exception from the call comes
    // back wrapped in an ExecutionException.
    private static <T> T onWorker(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private String queue() throws Exception {
        SongDao dao = SongRoomDataBase.getInstance(app).songDao();
        StringBuilder titles = new StringBuilder();
        for (Song song : onWorker(dao::getAll)) {
            // Joins the titles with commas, for example "Hymn,Song A,Song B".
            titles.append(titles.length() == 0 ? "" : ",").append(song.getTitle());
        }
        return titles.toString();
    }

    private void awaitQueue(String titles) throws Exception {
        // Keeps the last queue read so that a timeout reports what the queue actually held.
        String[] last = new String[1];
        try {
            Screens.await(() -> {
                try {
                    return titles.equals(last[0] = queue());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } catch (AssertionError e) {
            // The failure message carries the last queue read.
            throw new AssertionError("queue " + last[0], e);
        }
    }

    /** The file that the default sound of the kind points at, or null. */
    private String defaultSound(int type) {
        // Null when no default of this kind is set; otherwise the uri's last path segment is used
        // as the media store _id.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, type);
        if (uri == null) {
            return null;
        }
        // Looks up that _id among external audio rows and returns its file path, or null when no
        // row matches; try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DATA}, "_id=?", new String[] {uri.getLastPathSegment()}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static List<String> texts(View view, List<String> texts) {
        // Collects non-empty texts depth first into the given list and returns the same list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The texts of the dialog fragment under the tag, once it shows. */
    private List<String> dialog(String tag) throws Exception {
        // Dialog fragments show after their transaction runs, so this waits for the tag before it
        // reads the dialog and asserts it is showing.
        Screens.await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Writes a playable MP3 whose tag holds the lyrics. */
    private static void tagLyrics(File file, String lyrics) throws Exception {
        // Writes twenty copies of a 417-byte frame whose first three bytes are set and the rest
        // zero, then jaudiotagger adds the lyrics tag to that same file.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        try (OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 20; i++) {
                out.write(frame);
            }
        }
        AudioFile audio = AudioFileIO.read(file);
        // Creates a default tag when the file has none, which a file written as above does not.
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.LYRICS, lyrics);
        audio.commit();
    }

    @Test
    public void miniAndFullPlayerControlPlayback() throws Exception {
        playFromLibrary("Song B");
        // The mini player's button pauses the song, and the full player's play view resumes it.
        main.binding.contentHome.contentPanel.playerControls.buttonPlaying.performClick();
        Screens.await(() -> state() == STATE_PAUSED);
        player(R.id.myPlayPauseView).performClick();
        awaitPlaying("Song B");

        // Next moves from Song B to Song C and previous returns to Song B, in list order as
        // shuffle is off.
        player(R.id.myButtonNext).performClick();
        awaitPlaying("Song C");
        player(R.id.myButtonPrev).performClick();
        awaitPlaying("Song B");

        SeekBar seekBar = (SeekBar) player(R.id.mBigSeekbar);
        // Start and stop tracking around setProgress act as a drag, and the playback position must
        // then report 1500.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        seekBar.setProgress(1500);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Screens.await(() -> main.mediaController.getPlaybackState().getPosition() == 1500);

        // Starting from repeat 0, three taps give 1, 2, 0, each with its own toast; modes[i] and
        // toasts[i] are paired.
        int[] modes = {1, 2, 0};
        int[] toasts = {R.string.repeat_one, R.string.repeat_all, R.string.repeat_off};
        for (int i = 0; i < 3; i++) {
            player(R.id.myButtonRepeat).performClick();
            assertEquals(modes[i], prefs.getRepeatMode());
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // One tap turns shuffle on from the off state set in setUp.
        player(R.id.myButtonShuffle).performClick();
        assertTrue(prefs.isShuffle());
        assertEquals(app.getString(R.string.shuffle_on), ShadowToast.getTextOfLatestToast());

        // closing the screen while the song plays stops its progress bar's animation
        ValueAnimator progress = ReflectionHelpers.getField(main, "progressAnimator");
        assertTrue(progress.isRunning());
        // onDestroy is called through reflection, and the progress animator must stop with it.
        ReflectionHelpers.callInstanceMethod(main, "onDestroy");
        assertFalse(progress.isRunning());
    }

    @Test
    public void heartAndSoundButtonsKeepTheSongAndSetTheDefaults() throws Exception {
        playFromLibrary("Song A");
        // Read before the like so the favourite can be looked up by that id.
        String itemId = prefs.getItemId();
        main.binding.contentHome.contentPanel.playerControls.likeButton.performClick();
        Screens.await(() -> {
            try {
                // The favourites lookup runs on a worker, and the wait ends once it finds the
                // item.
                return onWorker(() -> LocalSongStore.findFavorite((App) app, itemId)) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Button i sets the default of types[i] and shows toasts[i]; for example the alarm button
        // must point the alarm default at Song A's file.
        int[] buttons = {R.id.myImageButtonRingtone, R.id.myImageButtonDefaultAlarm, R.id.myImageButtonDefaultNotification};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        int[] toasts = {R.string.success_set_ringtone, R.string.success_set_alarm, R.string.success_set_notification};
        for (int i = 0; i < 3; i++) {
            player(buttons[i]).performClick();
            int type = types[i];
            // defaultSound resolves the default uri back to a file path, which must be Song A's
            // path.
            Screens.await(() -> file("Song A").getPath().equals(defaultSound(type)));
            assertTrue(ShadowToast.showedToast(app.getString(toasts[i])));
        }
    }

    @Test
    public void sleepTimerSchedulesThePause() throws Exception {
        playFromLibrary("Song A");
        player(R.id.myImageButtonMore).performClick();
        choose(R.id.action_sleep_timer);
        Dialog timer = ShadowDialog.getLatestDialog();
        ((SeekBar) timer.findViewById(R.id.mSeekbar)).setProgress(10);
        long now = System.currentTimeMillis();
        timer.findViewById(R.id.myTextViewSetTimer).performClick();

        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm's pending intent must carry PlaybackReporter's pause action.
        assertEquals(PlaybackReporter.PAUSE_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 600_000) < 5_000);
        assertTrue(!timer.isShowing());
    }

    @Test
    public void songMenuQueuesAndOpensAlbumAndArtist() throws Exception {
        playFromLibrary("Song A");
        // Playing from the library stores the whole list, with "Hymn" first.
        awaitQueue("Hymn,Song A,Song B,Song C");
        // Adding to current playback appends Song B at the end of the queue.
        songMenu("Song B", R.id.action_add_to_current_playing);
        awaitQueue("Hymn,Song A,Song B,Song C,Song B");
        // Play next puts Song B right after the playing Song A, at index 2, pushing Song C and the
        // appended Song B back by one.
        songMenu("Song B", R.id.action_play_next);
        awaitQueue("Hymn,Song A,Song B,Song B,Song C,Song B");

        // Going to the album opens an album detail page that shows "Dawn", and going to the artist
        // opens one that shows "Ravi".
        songMenu("Song B", R.id.action_go_to_album);
        Screens.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof app.ui.detail.AlbumDetailFragment);
        Screens.await(() -> Screens.texts(main).contains("Dawn"));
        main.onBackPressed();
        songMenu("Song B", R.id.action_go_to_artist);
        Screens.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof app.ui.detail.ArtistDetailFragment);
        Screens.await(() -> Screens.texts(main).contains("Ravi"));
    }

    @Test
    public void ringtoneMakerOpensTheCutterOnTheSong() throws Exception {
        playFromLibrary("Song A");
        songMenu("Song B", R.id.action_ringtone_maker);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioCutterActivity.class.getName(), started.getComponent().getClassName());
        // The cutter is started with Song B's file path in EXTRA_PATH.
        assertEquals(file("Song B").getPath(), started.getStringExtra(AudioCutterActivity.EXTRA_PATH));
    }

    @Test
    public void songMenuSharesShowsDetailsAndDeletes() throws Exception {
        // Shared before any playback, an online song is sent as its address in EXTRA_TEXT inside
        // the chooser's intent.
        songMenu("Ganesha Aarti", R.id.action_share);
        Intent link = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(standin.StandIn.baseUrl() + "/audio/ganesha-aarti.wav", link.getStringExtra(Intent.EXTRA_TEXT));

        playFromLibrary("Song A");
        File hymn = new File(Environment.getExternalStorageDirectory(), "Music/Hymn.mp3");
        songMenu("Hymn", R.id.action_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A local song is sent as a content uri in EXTRA_STREAM, not a file uri, and reading it
        // back gives the file's one byte.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(1, Files.readAllBytes(hymn.toPath()).length);
        assertEquals(1, app.getContentResolver().openInputStream(stream).available());

        songMenu("Song B", R.id.action_details);
        // The details dialog must show Song B's file path.
        assertTrue(dialog("Show_Detail_song").toString(), dialog("Show_Detail_song").toString().contains(file("Song B").getPath()));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Show_Detail_song")).dismiss();

        // Deleting from the device must drop Song B from the queue, remove its file and its media
        // store row.
        songMenu("Song B", R.id.action_delete_from_device);
        dialog("Delete_song");
        ((android.app.AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Delete_song")).getDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The queue from playing Song A loses Song B: "Hymn,Song A,Song B,Song C" becomes
        // "Hymn,Song A,Song C".
        awaitQueue("Hymn,Song A,Song C");
        assertTrue(!file("Song B").exists());
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.TITLE + "=?", new String[] {"Song B"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void lyricsShowTheTagOrTheNoLyricsMessage() throws Exception {
        // The lyrics are tagged into Song A before it plays.
        tagLyrics(file("Song A"), "Om shanti");
        playFromLibrary("Song A");
        player(R.id.myImageButtonMore).performClick();
        choose(R.id.action_lyric);
        assertTrue(dialog("Show_lyric").contains("Om shanti"));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Show_lyric")).dismiss();

        // Song B has no tag, so its lyrics dialog shows the failed-to-load message.
        player(R.id.myButtonNext).performClick();
        awaitPlaying("Song B");
        player(R.id.myImageButtonMore).performClick();
        choose(R.id.action_lyric);
        assertTrue(dialog("Show_lyric").contains(app.getString(R.string.failed_to_load_lyric)));
    }

    @Test
    public void onlineSongsAreSavedInTheDownloadFolder() throws Exception {
        // Setting an online song as ringtone saves it first, named after its title with
        // underscores for spaces: "Ganesha Aarti" becomes Ganesha_Aarti.mp3.
        songMenu("Ganesha Aarti", R.id.action_set_as_ringtone);
        Screens.await(() -> new File(AppConfig.storageDir, "Ganesha_Aarti.mp3").length() > 0);
        Screens.await(() -> ShadowToast.showedToast(app.getString(R.string.success_set_ringtone)));

        // The remote song plays from its row; then the download item saves Vakratunda_Mahakaya.mp3
        // in the same folder.
        row("Vakratunda Mahakaya").performClick();
        awaitPlaying("Vakratunda Mahakaya");
        player(R.id.myImageButtonMore).performClick();
        choose(R.id.action_download);
        Screens.await(() -> new File(AppConfig.storageDir, "Vakratunda_Mahakaya.mp3").length() > 0);
    }
}
