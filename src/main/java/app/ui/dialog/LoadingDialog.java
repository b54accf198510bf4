/*
 * Shows a titled loading dialog with a custom progress layout that the user cannot close, so
 * whoever shows it must also dismiss it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import com.garnelin.ringdevotionalnowring.R;

public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.loading));
        builder.customView(R.layout.dialog_loading, false);
        // cancelable(false) stops the back key and outside taps from closing the dialog.
        builder.cancelable(false);

        return builder.build();
    }

}
