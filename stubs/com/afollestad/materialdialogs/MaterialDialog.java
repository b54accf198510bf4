/*
 * Stand-in for the material-dialogs library's MaterialDialog (not served with the support libraries
 * it needs): a platform AlertDialog built from the builder calls the app makes, with a title, a
 * message, a custom view, a positive and a negative button, cancelability and a background colour.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

/**
 * Built on the platform AlertDialog, so layout, theming and button handling are AlertDialog's, not
 * the library's own Dialog-based views.
 */
public class MaterialDialog extends AlertDialog {

    private View customView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        setCancelable(builder.cancelable);
        customView = builder.customView;
        if (customView != null) {
            setView(builder.wrapInScroll ? wrap(customView) : customView);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            // The negative button runs no callback, since the builder keeps none, and AlertDialog
            // closes the dialog after the press; the library also offers an onNegative callback.
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> { });
        }
        if (builder.backgroundColor != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        }
    }

    private View wrap(View view) {
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(view);
        return scrollView;
    }

    public View getCustomView() {
        return customView;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public static class Builder {

        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private View customView;
        private boolean wrapInScroll;
        private boolean cancelable = true;
        private Integer backgroundColor;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(CharSequence message) {
            negativeText = message;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
            wrapInScroll = wrapInScrollView;
            return this;
        }

        /** Items are never given here, so there is nothing to select and the callback is not kept. */
        public Builder itemsCallback(ListCallback callback) {
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
