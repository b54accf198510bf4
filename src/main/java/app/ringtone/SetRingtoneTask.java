/*
 * Runs AppUtils.setAsRingtone for a song's file on a background thread and reports the outcome on
 * the UI thread. The listener's start() fires before the work, then onSuccess() or onFailure(),
 * then a toast chosen by mode. Modes other than 0, 1 and 2 get no toast.
 */
package app.ringtone;

import android.content.Context;
import android.os.AsyncTask;

import app.support.AppUtils;
import app.config.Toaster;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.io.File;

public class SetRingtoneTask extends AsyncTask<Void, Void, Boolean> {
    private File outputFile;
    /**
     * Which sound slot to set; it is passed to setAsRingtone and also picks the toast text.
     */
    private int mode;
    private TaskListener listener;
    private Song song;
    private Context context;

    public interface TaskListener {

        public void onSuccess();

        public void onFailure();

        public void start();
    }

    public SetRingtoneTask(Context context, Song song, File outputFile, int mode,
                           TaskListener listener) {
        this.outputFile = outputFile;
        this.mode = mode;
        this.listener = listener;
        this.context = context;
        this.song = song;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        // The result is true whenever setAsRingtone returns, and any exception it throws is not
        // caught here.
        AppUtils.setAsRingtone(song.getTitle(), context, outputFile, mode, true);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Listener callbacks run before the toast, and only when a listener was given.
        if (listener != null) {
            if (result) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }

        switch (mode) {
            case 0: // ringtone
                if (result) {
                    Toaster.getInstance(context).show(context.getString(R.string.success_set_ringtone));
                } else {
                    Toaster.getInstance(context).show(context.getString(R.string.fail_set_ringtone));
                }
                break;

            case 1: // alarm
                if (result) {
                    Toaster.getInstance(context).show(context.getString(R.string.success_set_alarm));
                } else {
                    Toaster.getInstance(context).show(context.getString(R.string.fail_set_alarm));
                }
                break;

            case 2: // notification
                if (result) {
                    Toaster.getInstance(context).show(context.getString(R.string.success_set_notification));
                } else {
                    Toaster.getInstance(context).show(context.getString(R.string.fail_set_notification));
                }
                break;
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the listener hears of the start first.
        super.onPreExecute();
        if (listener != null) {
            listener.start();
        }
    }
}
