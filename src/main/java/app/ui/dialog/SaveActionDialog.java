/*
 * Lets the user set a saved song as the default ringtone, alarm or notification sound, or cancel.
 * onCreateDialog reads the song from the "Data" argument and wires the four buttons of the bound
 * layout to onClick. Each set button runs SetRingtoneTask with type 0, 1 or 2. The ProgressDialog
 * created in onCreateDialog is shown when the task starts and dismissed on failure or success.
 * Success and cancel both finish the hosting activity, closing the screen that opened this dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.binding.FourButtonBinding;
import app.config.Toaster;
import app.ringtone.SetRingtoneTask;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.data.model.Song;

import java.io.File;

public class SaveActionDialog extends DialogFragment implements View.OnClickListener {

    private Song song;
    /**
     * Created in onCreateDialog and unbound in onDestroy, so it is valid only between those two
     * calls.
     */
    private FourButtonBinding binding;
    /**
     * Spinner shown while the ringtone is being set.
     */
    protected ProgressDialog progressDialog;

    public static SaveActionDialog newInstance(Song song) {
        SaveActionDialog dialog = new SaveActionDialog();

        Bundle args = new Bundle();
        args.putParcelable("Data", song);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflated without a parent or attachment because the builder hosts the root view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_after_save_action, null, false);

        song = getArguments().getParcelable("Data");

        binding.ringtoneButton.setOnClickListener(this);
        binding.alarmButton.setOnClickListener(this);
        binding.notificationButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);

        // Non-cancelable and indeterminate, so the user cannot dismiss it while the task runs and
        // it shows no percentage.
        progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
        dialogBuilder.customView(binding.getRoot(), false);
        // The transparent background leaves the look of the dialog to the custom layout.
        dialogBuilder.backgroundColor(getResources().getColor(R.color.transparent));

        return dialogBuilder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }

    /**
     * ringToneType follows the mapping in onClick: 0 is ringtone, 1 is alarm and 2 is
     * notification.
     */
    private void saveAsDefault(final Song song, final File newFile, final int ringToneType) {
        new SetRingtoneTask(getContext(), song, newFile, ringToneType, new SetRingtoneTask.TaskListener() {

            @Override
            public void start() {
                // The check avoids showing an already visible spinner, while the message is set
                // either way.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.setMessage(SaveActionDialog.this.getString(R.string.loading));
            }

            @Override
            public void onFailure() {
                Toaster.getInstance(getContext()).show(getString(R.string.failed));
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess() {
                // Success finishes the whole activity, not just this dialog.
                getActivity().finish();

                progressDialog.dismiss();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.myButtonSetAsDefaultRingtone:
                saveAsDefault(song, new File(song.getPath()), 0);
                break;

            case R.id.myButtonSetAsDefaultAlarm:
                saveAsDefault(song, new File(song.getPath()), 1);
                break;

            case R.id.myButtonSetAsDefaultNotification:
                saveAsDefault(song, new File(song.getPath()), 2);
                break;

            // Cancel closes the dialog and also finishes the hosting activity.
            case R.id.myButtonCancel:
                dismiss();
                getActivity().finish();

                break;
        }
    }

}
