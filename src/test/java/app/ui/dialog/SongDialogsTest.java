/*
 * Drives the song dialogs and their helpers on a FragmentActivity, using one song added in setup
 * to a media store provider. That song's file is written to external storage as a short MP3. Each
 * dialog is shown through show(), which idles the main looper so the fragment transaction is
 * committed before the dialog is read. The tests then read the dialog's views or Robolectric's
 * shadows. They check deleting, file details, lyrics, sharing, the sleep-timer alarm and the
 * privacy-policy page.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.media.MediaType;
import app.dialog.share.ShareHelper;
import app.support.PlaybackHelper;
import app.support.SongUtils;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.data.model.lyrics.Lyrics;
import com.garnelin.ringdevotionalnowring.services.PlaybackReporter;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.MediaStoreProvider;

/** The song dialogs and their helpers: delete, details, lyrics, share, sleep timer, privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SongDialogsTest {

    private FragmentActivity activity;
    private File file;
    private Song song;

    /** A song in the stand-in media store whose file is a short silent MP3. */
    @Before
    public void addSong() throws Exception {
        // setup() takes the activity through its lifecycle until it is resumed, so dialogs can be
        // shown from its fragment manager.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        file = new File(Environment.getExternalStorageDirectory(), "Music/Om.mp3");
        file.getParentFile().mkdirs();
        // The file is 40 copies of one 417-byte frame with a fixed three-byte header, 16680 bytes
        // in all. The details test reads the bit rate and sampling rate from that header.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 40; i++) {
                out.write(frame);
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Om");
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The song is read back through SongUtils rather than built by hand, so it carries
        // whatever the media store filled in.
        song = SongUtils.getSongsFromUri(activity, Uri.fromFile(file)).get(0);
    }

    private AlertDialog show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // DialogFragment.show commits its transaction without waiting, so getDialog stays null
        // until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void deleteRemovesTheSongFromTheMediaStoreAndTheDevice() {
        boolean[] done = {false};
        DeleteSongsDialog dialog = DeleteSongsDialog.newInstance(song);
        dialog.setListener(() -> done[0] = true);
        show(dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete runs on the main looper after the click, so the looper must be idled again
        // before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(done[0]);
        assertFalse(file.exists());
        // The delete must remove both the file and the media store row: the lookup by the file's
        // URI comes back empty.
        assertTrue(SongUtils.getSongsFromUri(activity, Uri.fromFile(file)).isEmpty());
    }

    @Test
    public void detailsShowTheFileAndItsAudioHeader() throws Exception {
        AlertDialog dialog = show(FileDetailsDialog.newInstance(song));
        // The header fields are filled in after the dialog opens, so the test waits until the bit
        // rate text shows its unit.
        await(() -> text(dialog, R.id.bitrate).contains("kb/s"));

        assertEquals("File name: Om.mp3", text(dialog, R.id.file_name));
        assertEquals("Bit rate: 128 kb/s", text(dialog, R.id.bitrate));
        assertEquals("Sampling rate: 44100 Hz", text(dialog, R.id.sampling_rate));
    }

    @Test
    public void lyricsComeFromTheSongsTagOrTheDialogSaysThereAreNone() throws Exception {
        // The new file has no lyrics tag, so the text is empty and the dialog shows the
        // failed_to_load_lyric message.
        assertEquals("", Lyrics.find(song, SongUtils.readLyrics(song)).getText());
        assertEquals(activity.getString(R.string.failed_to_load_lyric),
                text(show(LyricsDialog.newInstance(Lyrics.find(song, SongUtils.readLyrics(song)))), android.R.id.message));

        AudioFile audio = AudioFileIO.read(file);
        audio.getTagOrCreateAndSetDefault().setField(FieldKey.LYRICS, "Om namah shivaya");
        // commit() writes the tag into the MP3 on disk, so the next readLyrics call picks up the
        // text.
        audio.commit();
        Lyrics lyrics = Lyrics.find(song, SongUtils.readLyrics(song));
        assertEquals("Om namah shivaya", text(show(LyricsDialog.newInstance(lyrics)), android.R.id.message));
    }

    @Test
    public void shareSendsTheSongThroughTheFileProvider() {
        ShareHelper.from(activity).share(MediaType.AUDIO, file.getPath());

        // The share is started wrapped in another intent, and the intent that carries the file is
        // found in its EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", sent.getType());
        // The stream is a content URI from the app's file provider, mapping external storage to
        // the "external" path. The raw file path is not sent.
        assertEquals("content://com.garnelin.ringdevotionalnowring.fileprovider/external/Music/Om.mp3",
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void sleepTimerSchedulesThePauseAndCancelsIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        TimerDialog timer = new TimerDialog(activity);
        timer.show();
        timer.findViewById(R.id.myTextViewSetTimer).performClick();
        // With the seek bar still at 0, Set schedules no alarm.
        assertNull(alarms.getNextScheduledAlarm());

        ((SeekBar) timer.findViewById(R.id.mSeekbar)).setProgress(10);
        long now = System.currentTimeMillis();
        timer.findViewById(R.id.myTextViewSetTimer).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(PlaybackReporter.PAUSE_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
        // A setting of 10 gives an alarm 10 minutes (600000 ms) after the click, allowing 5
        // seconds either way.
        assertEquals(now + 10 * 60_000, alarm.triggerAtTime, 5_000);

        PlaybackHelper settings = PlaybackHelper.getInstance(activity);
        // Shifting the stored start time back by 150 makes a newly opened dialog's seek bar show 8
        // instead of 10.
        settings.setTimerStartTime(settings.getTimerStartTime() - 150);
        TimerDialog reopened = new TimerDialog(activity);
        assertEquals(8, ((SeekBar) reopened.findViewById(R.id.mSeekbar)).getProgress());
        reopened.findViewById(R.id.myTextViewCancel).performClick();
        // Cancel removes the scheduled alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void privacyPolicyFallsBackToTheBundledPageOffline() {
        WebView page = show(PrivacyPolicyDialog.newInstance()).findViewById(R.id.webview);
        // The dialog first loads the online policy page.
        assertEquals("https://developer.example/privacy-policy", shadowOf(page).getLastLoadedUrl());

        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. Reporting it through the page's own
        // client makes the dialog switch to the bundled error_page.html asset.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "https://developer.example/privacy-policy");
        assertEquals("file:///android_asset/error_page.html", shadowOf(page).getLastLoadedUrl());
    }
}
