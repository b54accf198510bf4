/*
 * Assembles an alert dialog from values collected by its nested Builder. The Builder only records
 * texts, icon, theme and listeners; the RateDialog constructor turns them into an AppCompat
 * AlertDialog and creates it at once. Buttons appear only for non-empty labels, while the title
 * and body fall back to string resources when left empty. setMessage supplies the positive button
 * label and listener, and setPositiveText supplies the body text.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.res.Strings;
import app.res.Styles;

public class RateDialog{

    private AlertDialog.Builder builder;
    private AlertDialog dialog;;

    /**
     * The dialog is already built in the constructor, so show can be called any time after
     * Builder.create().
     */
    public void show(){
        dialog.show();
    }

    public RateDialog(Builder builder) {
        // Any theme value other than Styles.AlertDialogDark falls back to the light style,
        // including the unset -1.
        if (builder.theme == Styles.AlertDialogDark){
            this.builder = new AlertDialog.Builder(builder.context, Styles.AlertDialogDark);
        }else {
            this.builder = new AlertDialog.Builder(builder.context, Styles.AlertDialogLight);
        }
        // The message field becomes the positive button label, so no positive button appears
        // unless setMessage was given text.
        if (builder.message != null && !builder.message.isEmpty()){
            this.builder.setPositiveButton(builder.message, builder.messageListener);
        }
        if (builder.negativeText != null && !builder.negativeText.isEmpty()){
            this.builder.setNegativeButton(builder.negativeText, builder.negativeListener);
        }
        if (builder.neutralText != null && !builder.neutralText.isEmpty()){
            this.builder.setNeutralButton(builder.neutralText, builder.neutralListener);
        }
        // -1 is the Builder's "unset" marker, so an icon is applied only after setIcon.
        if (builder.iconRes != -1){
            this.builder.setIcon(builder.iconRes);
        }
        if (builder.title != null && !builder.title.isEmpty()){
            this.builder.setTitle(builder.title);
        }else {
            this.builder.setTitle(Strings.rate_this_app);
        }
        // positiveText becomes the dialog body and defaults to Strings.rate_me when empty.
        if (builder.positiveText!= null && !builder.positiveText.isEmpty()){
            this.builder.setMessage(builder.positiveText);
        }else {
            this.builder.setMessage(Strings.rate_me);
        }

        dialog = this.builder.create();

    }


    public static class Builder {

        /**
         * -1 means no icon was chosen.
         */
        private int iconRes = -1;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private String message;
        private String title;

        /**
         * -1 means no theme was chosen, which the constructor treats as light.
         */
        private int theme = -1;

        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnClickListener messageListener;

        private Context context;

        public Builder(Context context){
            this.context = context;
        }

        public RateDialog create(){
            return new RateDialog(this);
        }

        public Builder setIcon(int iconRes){
            this.iconRes = iconRes;
            return this;
        }

        /**
         * This text is shown as the dialog body, not as a button label.
         */
        public Builder setPositiveText(String text){
            this.positiveText = text;
            return this;
        }
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener){
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }
        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener){
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }
        /**
         * The text labels the positive button, and the listener handles clicks on it.
         */
        public Builder setMessage(String message, DialogInterface.OnClickListener listener){
            this.message = message;
            this.messageListener = listener;
            return this;
        }
        public Builder setTheme(int theme){
            this.theme = theme;
            return this;
        }
        public Builder setTitle(String title){
            this.title = title;
            return this;
        }
    }
}
