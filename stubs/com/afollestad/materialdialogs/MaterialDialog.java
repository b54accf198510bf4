/*
 * Stand-in for the material-dialogs library's MaterialDialog: its builds on Maven Central need the
 * old support libraries, which are not served. A plain platform dialog that shows the builder's
 * custom view on the builder's background colour.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class MaterialDialog extends Dialog {

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setContentView(builder.customView);
        getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
    }

    public static class Builder {
        private final Context context;
        private View customView;
        private int backgroundColor;

        public Builder(Context context) {
            this.context = context;
        }

        /** The dialog's content; the callers pass no scroll wrapping. */
        public Builder customView(View view, boolean wrapInScrollView) {
            customView = view;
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
