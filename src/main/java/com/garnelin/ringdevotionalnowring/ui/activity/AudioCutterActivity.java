/*
 * Loads the chosen audio file off the main thread, then ties the waveform, two markers, two time
 * fields and the buttons to one selection held in startMs and endMs. Every change to the selection
 * goes through select, which clamps the bounds and repositions the markers; dragged markers and
 * typed times both feed it. Playback goes through PcmPlayer from the selection start, and a
 * polling Runnable pauses it once the end is passed. Saving asks for a name, writes the selected
 * frames as a WAV file, and hands a Song describing that file to SaveActionDialog.
 */
package com.garnelin.ringdevotionalnowring.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;
import com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable.MaterialPlayPauseDrawable;
import com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter.MarkerView;
import com.garnelin.ringdevotionalnowring.ui.widget.soundfile.SoundFile;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import app.config.Toaster;
import app.ringtone.PcmPlayer;
import app.support.AppConfig;
import app.ui.binding.AudioCutterBinding;
import app.ui.dialog.SaveActionDialog;
import app.ui.dialog.SaveFileNameDialog;

/**
 * The ringtone maker: shows the waveform of the audio file named by {@link #EXTRA_PATH}, lets the
 * user pick a stretch with the markers or the time fields, plays it, and saves it as a WAV file in
 * the app's folder to be set as ringtone, alarm or notification.
 */
public class AudioCutterActivity extends AppCompatActivity {

    /** The intent extra with the path of the audio file to cut. */
    public static final String EXTRA_PATH = "path";

    /**
     * How far the previous and next buttons jump: five seconds.
     */
    private static final int STEP_MS = 5000;

    /**
     * Main-thread handler that receives the decoded file from the worker thread and runs the
     * end-of-selection polling.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioCutterBinding binding;
    private String name;
    private SoundFile soundFile;
    /**
     * Null until the file has loaded; onDestroy checks for that.
     */
    private PcmPlayer player;
    /**
     * Length of the file in milliseconds; it stays 0 until onLoaded.
     */
    private int durationMs;
    /**
     * select keeps 0 <= startMs <= endMs <= durationMs.
     */
    private int startMs;
    private int endMs;
    /** Set while the code itself writes the time fields, so their watchers ignore it. */
    private boolean showingTimes;

    /** Pauses the playback once it passes the end of the selection. */
    private final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            // Rechecks every 50 ms. Once playback has stopped on its own, it stops rescheduling,
            // so no callback stays queued.
            if (player.isPlaying() && player.getPositionMs() >= endMs) {
                pause();
            } else if (player.isPlaying()) {
                handler.postDelayed(this, 50);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_editor);
        final String path = getIntent().getStringExtra(EXTRA_PATH);
        // Drops only the last extension to get the title and default save name. For example,
        // "bell.mp3" becomes "bell" and "a.b.mp3" becomes "a.b"; a name without a dot stays whole.
        name = new File(path).getName().replaceFirst("\\.[^.]*$", "");
        binding.toolbar.setTitle(name);
        // The markers stay hidden until the waveform has a file to place them on.
        binding.startMarker.setVisibility(View.INVISIBLE);
        binding.endMarker.setVisibility(View.INVISIBLE);
        // Decoding runs on a worker thread. Its result, or null after an IOException, is posted
        // back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoundFile file = null;
                try {
                    file = SoundFile.create(path);
                } catch (IOException e) {
                    // told below
                }
                final SoundFile loaded = file;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(loaded);
                    }
                });
            }
        }).start();
    }

    private void onLoaded(SoundFile file) {
        // The screen may have closed while decoding, so nothing is wired up then.
        if (isDestroyed()) {
            return;
        }
        // A failed decode tells the user and closes the screen.
        if (file == null) {
            Toaster.getInstance(this).show(getString(R.string.file_error));
            finish();
            return;
        }
        soundFile = file;
        player = new PcmPlayer(file);
        player.setListener(new PcmPlayer.PlaybackListener() {
            @Override
            public void onPlaybackEnd() {
                // Resets the button when the player reaches the end of the file by itself.
                binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PLAY);
            }
        });
        // Frames times 1000 in long arithmetic, divided by the rate, gives milliseconds. For
        // example, 2,646,000 frames at 44,100 Hz give 60,000 ms.
        durationMs = (int) (file.getNumFrames() * 1000L / file.getSampleRate());
        binding.waveform.setSoundFile(file);
        binding.startMarker.setVisibility(View.VISIBLE);
        binding.endMarker.setVisibility(View.VISIBLE);
        MarkerView.MarkerListener markerListener = new MarkerView.MarkerListener() {
            @Override
            public void onMarkerMoved(MarkerView marker, float x) {
                int ms = binding.waveform.pixelsToMs(x);
                // One listener serves both markers: the moved one takes the new time and the other
                // keeps its bound, and select clamps the result. Dragging the start past the end
                // pins the start to the end; dragging the end before the start pulls the start
                // down with it.
                select(marker == binding.startMarker ? ms : startMs, marker == binding.endMarker ? ms : endMs, true);
            }
        };
        binding.startMarker.setListener(markerListener);
        binding.endMarker.setListener(markerListener);
        binding.startText.addTextChangedListener(new TimeWatcher(binding.startText));
        binding.endText.addTextChangedListener(new TimeWatcher(binding.endText));
        // Marker pixel positions depend on the waveform's width, so they are placed again after
        // every layout.
        binding.waveform.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                showMarkers();
            }
        });
        binding.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    pause();
                } else {
                    // Play always restarts from the selection start rather than resuming where it
                    // paused.
                    play(startMs);
                }
            }
        });
        binding.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-STEP_MS);
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(STEP_MS);
            }
        });
        binding.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                // Stops playback and selects the whole file again.
                select(0, durationMs, true);
            }
        });
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askName();
            }
        });
        // Starts with the whole file selected, which also fills in both time fields.
        select(0, durationMs, true);
    }

    /** Keeps 0 <= start <= end <= the length; the time fields are rewritten unless typed in. */
    private void select(int start, int end, boolean showTimes) {
        // The end is clamped first so the start can be clamped against it. For example,
        // select(7000, 3000) on a 10,000 ms file gives end 3000 and start 3000.
        endMs = Math.max(0, Math.min(end, durationMs));
        startMs = Math.max(0, Math.min(start, endMs));
        if (showTimes) {
            // The flag stops the field watchers from feeding these writes back into select.
            showingTimes = true;
            binding.startText.setText(formatTime(startMs));
            binding.endText.setText(formatTime(endMs));
            showingTimes = false;
        }
        showMarkers();
    }

    private void showMarkers() {
        binding.waveform.setSelection(startMs, endMs);
        // Centres each marker on its time by subtracting half the marker's width from the pixel
        // position.
        binding.startMarker.setX(binding.waveform.msToPixels(startMs) - binding.startMarker.getWidth() / 2f);
        binding.endMarker.setX(binding.waveform.msToPixels(endMs) - binding.endMarker.getWidth() / 2f);
    }

    private static String formatTime(int ms) {
        // Seconds with two decimals and a dot, which Float.parseFloat reads back; for example,
        // 65,000 ms shows as "65.00". Locale.US keeps a comma from being used as the decimal
        // separator.
        return String.format(Locale.US, "%.2f", ms / 1000f);
    }

    /** Moves the start or end of the selection to the seconds typed in its field. */
    private class TimeWatcher implements TextWatcher {
        private final EditText field;

        TimeWatcher(EditText field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (showingTimes) {
                return;
            }
            int ms;
            try {
                // Converts seconds to whole milliseconds, so "1.5" gives 1500. An empty or
                // unparsable entry leaves the selection as it is.
                ms = Math.round(Float.parseFloat(s.toString()) * 1000);
            } catch (NumberFormatException e) {
                return;
            }
            if (field == binding.startText) {
                // showTimes is false so the field being typed in is not rewritten under the
                // cursor. The clamped values show only in the markers and the waveform.
                select(ms, endMs, false);
            } else {
                select(startMs, ms, false);
            }
        }
    }

    private void play(int fromMs) {
        // Removes any earlier copy of the polling before posting it, so only one stopAtEnd is ever
        // queued.
        player.seekTo(fromMs);
        player.play();
        binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PAUSE);
        handler.removeCallbacks(stopAtEnd);
        handler.post(stopAtEnd);
    }

    private void pause() {
        player.pause();
        handler.removeCallbacks(stopAtEnd);
        binding.playPauseButton.setState(MaterialPlayPauseDrawable.State.PLAY);
    }

    /** Steps the playing position back or forward, within the selection. */
    private void step(int deltaMs) {
        // Does nothing while paused, and the new position stays inside the selection. For example,
        // at 12,000 ms with a selection of 10,000–14,000, a forward step lands on 14,000, the end
        // of the selection.
        if (player.isPlaying()) {
            play(Math.max(startMs, Math.min(player.getPositionMs() + deltaMs, endMs)));
        }
    }

    private void askName() {
        // Pauses so nothing plays while the dialog is open.
        pause();
        SaveFileNameDialog dialog = SaveFileNameDialog.newInstance(name);
        // The dialog replies by sending this message; its obj carries the chosen name, which save
        // uses.
        dialog.setReplyMessage(Message.obtain(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                save(message.obj.toString());
                return true;
            }
        })));
        dialog.show(getSupportFragmentManager(), "save_name");
    }

    /** Writes the selection to "<title>.wav" in the app's folder and offers to set it. */
    private void save(String title) {
        int rate = soundFile.getSampleRate();
        // Converts milliseconds to frames as ms times rate over 1000 in long arithmetic. For
        // example, 1,500 ms at 44,100 Hz is frame 66,150.
        int startFrame = (int) ((long) startMs * rate / 1000);
        // The frame count is the end frame minus the start frame, so the written length matches
        // the selection.
        int frames = (int) ((long) endMs * rate / 1000) - startFrame;
        File folder = new File(AppConfig.storageDir);
        File file = new File(folder, title + ".wav");
        try {
            folder.mkdirs();
            soundFile.writeWav(file, startFrame, frames);
        } catch (IOException e) {
            Toaster.getInstance(this).show(getString(R.string.failed));
            return;
        }
        // Describes the new file as an on-device song, with the selection's length as its duration
        // and the time in seconds as its modification date. All other columns stay zero, false or
        // null.
        Song song = new Song(0, title, 0, 0, endMs - startMs, file.getAbsolutePath(), System.currentTimeMillis() / 1000,
                0, null, 0, null, null, null, 0, 0, true, false, null);
        SaveActionDialog.newInstance(song).show(getSupportFragmentManager(), "save_action");
    }

    @Override
    protected void onDestroy() {
        // Removes pending polling before the player is released. The player is null when the file
        // never loaded.
        handler.removeCallbacks(stopAtEnd);
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
