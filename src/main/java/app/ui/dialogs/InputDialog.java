package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog with a text input, as ThemeUtils's keyboard helpers take it: the input view and the
 * dialog's content view.
 */
public abstract class InputDialog extends Dialog {

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * Must return the dialog's text input, the view the keyboard types into.
     */
    public abstract View getInputView();

    public abstract View getContentView();

    /** What built the dialog: its context. */
    public interface DialogHost {
        /**
         * Lets the dialog's maker be reached through its context.
         */
        Context getContext();
    }
}
