/*
 * Opens AudioCutterActivity on a file path and checks the ringtone cutter end to end. setUp writes
 * two seconds of 16-bit stereo samples at 8 kHz into an .mp3 file. It registers that same data as
 * the file's only extractor track, with a decoder that copies input to output, so the activity
 * decodes back exactly the bytes written. open() waits until loading ends either in visible
 * markers or in the activity finishing. The tests then drag markers, type times, play the
 * selection, save it and set it as each kind of default.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static standin.StandIn.await;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garnelin.ringdevotionalnowring.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ringtone.PcmPlayer;
import app.support.AppConfig;
import app.ui.binding.AudioCutterBinding;
import standin.MediaStoreProvider;

/** The ringtone maker on a two-second stereo song at 8 kHz, decoded through the host's codec shadows. */
@RunWith(RobolectricTestRunner.class)
public class AudioCutterActivityTest {

    private Application app;
    private File song;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // MediaStore requests go to MediaStoreProvider, where a saved cut is entered and later
        // looked up by row id.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the app's folder on this test's external storage
        AppConfig.storageDir = new File(Environment.getExternalStorageDirectory(), ".Tamilring").getPath();
        song = new File(app.getFilesDir(), "Morning Raga.mp3");
        // 2 s × 8000 frames/s × 2 channels × 2 bytes = 64000 bytes.
        byte[] pcm = new byte[2 * 8000 * 2 * 2];
        for (int i = 0; i < pcm.length; i++) {
            // Any varying bytes will do; the decoder passes them through unchanged.
            pcm[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(pcm);
        }
        // The host's decoder hands its input on as 16-bit PCM.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_MPEG,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // The extractor serves the same bytes as one MPEG track of 8000 Hz and 2 channels for this
        // file's path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(song.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 8000, 2), pcm);
    }

    private AudioCutterActivity open(File file) throws InterruptedException {
        Intent intent = new Intent(app, AudioCutterActivity.class).putExtra(AudioCutterActivity.EXTRA_PATH, file.getPath());
        // setup() takes the activity through create, start and resume.
        AudioCutterActivity activity = Robolectric.buildActivity(AudioCutterActivity.class, intent).setup().get();
        AudioCutterBinding binding = binding(activity);
        // Loading ends one of two ways: the markers appear, or the activity finishes on a file it
        // cannot read, which the last test relies on.
        await(() -> activity.isFinishing() || binding.startMarker.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static AudioCutterBinding binding(AudioCutterActivity activity) {
        return ReflectionHelpers.getField(activity, "binding");
    }

    private static float centre(View marker) {
        // A marker's place on the waveform is taken at its centre, not its left edge.
        return marker.getX() + marker.getWidth() / 2f;
    }

    private static View dialogView(AudioCutterActivity activity, String tag, int id) {
        // Runs a just-committed show so the dialog fragment can be found by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    @Test
    public void opensSongWithWaveformMarkersAndWholeLength() throws Exception {
        AudioCutterBinding binding = binding(open(song));
        assertTrue(binding.waveform.getWidth() > 0);
        // The whole 2000 ms song spans exactly the waveform's width.
        assertEquals(binding.waveform.getWidth(), binding.waveform.msToPixels(2000));
        assertEquals(View.VISIBLE, binding.endMarker.getVisibility());
        assertEquals(0, centre(binding.startMarker), 0.5);
        assertEquals(binding.waveform.getWidth(), centre(binding.endMarker), 0.5);
        assertEquals("0.00", binding.startText.getText().toString());
        assertEquals("2.00", binding.endText.getText().toString());
    }

    @Test
    public void markersAndFieldsAgreeAndPlayKeepsToSelection() throws Exception {
        AudioCutterActivity activity = open(song);
        AudioCutterBinding binding = binding(activity);
        int width = binding.waveform.getWidth();
        // A touch event's x is relative to the view it is sent to, so subtracting the marker's x
        // puts the finger at the waveform's middle, which is 1.00 s of a 2 s song.
        binding.endMarker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                width / 2f - binding.endMarker.getX(), 1, 0));
        assertEquals("1.00", binding.endText.getText().toString());
        assertEquals(width / 2f, centre(binding.endMarker), 1);

        // Typing in the start field moves its marker: 0.5 s lands at msToPixels(500).
        binding.startText.setText("0.5");
        assertEquals(binding.waveform.msToPixels(500), centre(binding.startMarker), 1);

        binding.playPauseButton.performClick();
        PcmPlayer player = ReflectionHelpers.getField(activity, "player");
        assertTrue(player.isPlaying());
        // Play starts from the selection, so the position lies between its start at 500 ms and its
        // end at 1000 ms.
        assertTrue(player.getPositionMs() >= 500 && player.getPositionMs() <= 1000);
        binding.playPauseButton.performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void savesSelectionAndSetsEachKindOfDefault() throws Exception {
        int[] buttons = {R.id.myButtonSetAsDefaultRingtone, R.id.myButtonSetAsDefaultAlarm, R.id.myButtonSetAsDefaultNotification};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION};
        File cut = new File(AppConfig.storageDir, "Morning Raga Cutter.wav");
        // One pass more than there are buttons: passes 0 to 2 each set one default, and the last
        // pass cancels instead.
        for (int i = 0; i <= buttons.length; i++) {
            AudioCutterActivity activity = open(song);
            // An end of 1.5 s with the start at 0 gives 12000 frames at 8 kHz.
            binding(activity).endText.setText("1.5");
            binding(activity).saveButton.performClick();
            // The suggested name is the song's title followed by Cutter.
            assertEquals("Morning Raga Cutter", ((TextView) dialogView(activity, "save_name", R.id.myDeitTextName)).getText().toString());
            dialogView(activity, "save_name", R.id.myButtonSave).performClick();
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("save_action") != null);
            // a WAV header and 1.5 s of 16-bit stereo frames
            assertEquals(44 + 12000 * 2 * 2, cut.length());
            if (i == buttons.length) {
                dialogView(activity, "save_action", R.id.myButtonCancel).performClick();
                assertTrue(activity.isFinishing());
                return;
            }
            dialogView(activity, "save_action", buttons[i]).performClick();
            await(activity::isFinishing);
            // The default's Uri ends in a MediaStore row id, whose DATA column must be the cut's
            // path.
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(app, types[i]);
            try (Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(cut.getPath()),
                    new String[] {MediaStore.MediaColumns.DATA}, "_id=?", new String[] {"" + ContentUris.parseId(uri)}, null)) {
                assertTrue(row.moveToFirst());
                assertEquals(cut.getAbsolutePath(), row.getString(0));
            }
            // Only later kinds are checked, since earlier passes already set theirs; each pass
            // thus shows its button set no kind beyond its own.
            for (int j = i + 1; j < types.length; j++) {
                assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, types[j]));
            }
        }
    }

    @Test
    public void fileThatIsNotAudioShowsMessageAndWritesNothing() throws Exception {
        File notes = new File(app.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not audio".getBytes());
        }
        AudioCutterActivity activity = open(notes);
        // A file that cannot be decoded finishes the activity with file_error, and the storage
        // folder is not even created.
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.file_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConfig.storageDir).exists());
    }
}
