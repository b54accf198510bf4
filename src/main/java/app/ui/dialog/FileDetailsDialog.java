/*
 * Shows a song file's name, path, size and audio properties in a dialog. onCreateDialog builds the
 * dialog with every row set to "-". If the file exists, it fills name, path and size at once and
 * starts AudioHeaderTask, which reads format, length, bit rate and sample rate with jaudiotagger.
 * The task writes into the four TextView fields and reads the activity and song fields, which
 * onCreateDialog sets before starting it. If the file is missing, only the stored title and
 * duration are shown.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.support.AppUtils;
import app.support.SongUtils;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.TagException;

public class FileDetailsDialog extends DialogFragment {

    /**
     * Kept from onCreateDialog so onPostExecute can resolve label strings after the background
     * read.
     */
    private Activity activity;
    private Song song;
    /**
     * These four views are fields, unlike the name, path and size views, because AudioHeaderTask
     * updates them later.
     */
    private TextView formatView;
    private TextView lengthView;
    private TextView bitrateView;
    private TextView sampleRateView;

    public static FileDetailsDialog newInstance(Song song) {
        FileDetailsDialog dialog = new FileDetailsDialog();

        Bundle args = new Bundle();
        args.putParcelable("song", song);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        song = getArguments().getParcelable("song");

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // The custom view must be inflated by the builder so dialog.getCustomView() can return it for lookups
        // below.
        builder.customView(R.layout.dialog_file_details, true);
        builder.title(activity.getResources().getString(R.string.label_details));
        builder.positiveText(android.R.string.ok);

        MaterialDialog dialog = builder.build();

        View view = dialog.getCustomView();

        TextView fileNameView = (TextView) view.findViewById(R.id.file_name);
        TextView filePathView = (TextView) view.findViewById(R.id.file_path);
        TextView fileSizeView = (TextView) view.findViewById(R.id.file_size);
        formatView = (TextView) view.findViewById(R.id.file_format);
        lengthView = (TextView) view.findViewById(R.id.track_length);
        bitrateView = (TextView) view.findViewById(R.id.bitrate);
        sampleRateView = (TextView) view.findViewById(R.id.sampling_rate);

        // Every row starts as "-" so nothing is blank while the header is read or if it cannot be
        // read.
        fileNameView.setText(formatLabel(activity, R.string.label_file_name, "-"));
        filePathView.setText(formatLabel(activity, R.string.label_file_path, "-"));
        fileSizeView.setText(formatLabel(activity, R.string.label_file_size, "-"));
        formatView.setText(formatLabel(activity, R.string.label_file_format, "-"));
        lengthView.setText(formatLabel(activity, R.string.label_track_length, "-"));
        bitrateView.setText(formatLabel(activity, R.string.label_bit_rate, "-"));
        sampleRateView.setText(formatLabel(activity, R.string.label_sampling_rate, "-"));

        if (song != null) {

            File songFile = new File(song.getPath());

            if (songFile.exists()) {
                fileNameView.setText(formatLabel(activity, R.string.label_file_name, songFile.getName()));
                filePathView.setText(formatLabel(activity, R.string.label_file_path, songFile.getAbsolutePath()));
                // The file length in bytes is passed to AppUtils.formatFileSize for display.
                fileSizeView.setText(formatLabel(activity, R.string.label_file_size, AppUtils.formatFileSize(songFile.length())));

                // THREAD_POOL_EXECUTOR lets the parse run in parallel instead of queuing behind
                // other AsyncTasks on the default serial executor.
                new AudioHeaderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, songFile);

            } else {

                // With no file on disk, the stored title and duration stand in for file metadata.
                fileNameView.setText(formatLabel(activity, R.string.label_file_name, song.getTitle()));
                lengthView.setText(formatLabel(activity, R.string.label_track_length, SongUtils.formatDuration(song.getDuration())));
            }
        }

        return dialog;
    }

    /**
     * Parses the audio header off the main thread and returns null for a null or unparsable file.
     * onPostExecute then shows the song's stored duration instead.
     */
    private class AudioHeaderTask extends AsyncTask<File, Void, AudioHeader> {

        @Override
        protected AudioHeader doInBackground(File... params) {
            File songFile = params[0];

            if (songFile != null) {
                try {
                    AudioFile audioFile = AudioFileIO.read(songFile);

                    return audioFile.getAudioHeader();

                } catch (CannotReadException | IOException | TagException | ReadOnlyFileException | InvalidAudioFrameException e) {
                    // unreadable file: no header
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(AudioHeader audioHeader) {
            super.onPostExecute(audioHeader);

            if (audioHeader != null) {

                formatView.setText(formatLabel(activity, R.string.label_file_format, audioHeader.getFormat()));
                // getTrackLength is in seconds and is multiplied by 1000 before formatting, e.g. a
                // 215-second track is passed as 215000.
                lengthView.setText(formatLabel(activity, R.string.label_track_length, SongUtils.formatDuration((audioHeader.getTrackLength()) * 1000)));
                bitrateView.setText(formatLabel(activity, R.string.label_bit_rate, audioHeader.getBitRate() + " kb/s"));
                sampleRateView.setText(formatLabel(activity, R.string.label_sampling_rate, audioHeader.getSampleRate() + " Hz"));

            } else {
                lengthView.setText(formatLabel(activity, R.string.label_track_length, SongUtils.formatDuration(song.getDuration())));
            }
        }
    }

    /**
     * Bolds the label and appends the value, e.g. a label "Size" with value "4 MB" becomes
     * "<b>Size: </b>4 MB" before HTML parsing.
     */
    private static Spanned formatLabel(Context context, int label, String value) {
        return Html.fromHtml("<b>" + context.getResources().getString(label) + ": </b>" + value);
    }

}
