package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.garnelin.ringdevotionalnowring.R;

/**
 * Non-cancellable loading dialog showing the loading text over a fixed layout.
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        c.a.a.f_2.d_2 materialDialog = new c.a.a.f_2.d_2(n());
        materialDialog.p(getString(R.string.loading));
        materialDialog.f(R.layout.dialog_loading, false);
        // Cancelling is switched off so the user cannot dismiss it while work is in progress.
        materialDialog.c(false);

        return materialDialog.b();
    }

}
