/*
 * Lets the user edit the name of a file to be saved and returns the result through an Android
 * Message. The text field starts as the "Data" argument with " Cutter" appended. On save, the
 * field's text goes into replyMessage.obj and is sent to the Message's target Handler, so
 * setReplyMessage must be called before save is pressed. Cancel only dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.binding.EditNameBinding;

import com.garnelin.ringdevotionalnowring.R;

public class SaveFileNameDialog extends DialogFragment implements View.OnClickListener {

    private String fileName;
    private EditNameBinding binding;
    /**
     * Kept only in a field, so after fragment recreation it is null until setReplyMessage is
     * called again.
     */
    private Message replyMessage;


    public static SaveFileNameDialog newInstance(String fileName) {
        SaveFileNameDialog dialog = new SaveFileNameDialog();

        Bundle args = new Bundle();
        args.putString("Data", fileName);
        dialog.setArguments(args);

        return dialog;
    }

    public void setReplyMessage(Message replyMessage) {
        this.replyMessage = replyMessage;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.dialog_file_save, null, false);

        fileName = getArguments().getString("Data");

        binding.saveButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        updateTitle();

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getActivity());
        dialogBuilder.customView(binding.getRoot(), false);
        dialogBuilder.backgroundColor(getResources().getColor(R.color.transparent));

        return dialogBuilder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.unbind();
    }

    private void updateTitle() {
        // For example, a file name "Song" fills in "Song Cutter", and a null argument becomes
        // "null Cutter" through string concatenation.
        String fName = " Cutter";
        binding.nameEditText.setText(fileName + fName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.myButtonSave:

                // obj receives the Editable returned by getText, so the receiving Handler has to
                // call toString to get the name.
                replyMessage.obj = binding.nameEditText.getText();
                replyMessage.sendToTarget();

                dismiss();
                break;

            case R.id.myButtonCancel:
                dismiss();
                break;
        }
    }

}
