/*
 * Static helpers that read single values from a Context's theme, derive colours from them, and
 * show or hide the soft keyboard for an InputDialog. Most theme readers obtain a one-attribute
 * TypedArray, read index 0 with a fallback, and recycle it in a finally block, so the array is
 * released even when the read throws. The colour helpers build on each other: adjustAlpha scales
 * alpha, isDarkColor weighs the RGB channels, createTextColorStateList uses both, and
 * resolveColorStateList and getDisabledHintColor call these. The keyboard helpers cast the
 * DialogInterface to InputDialog, so they need that type.
 */
package app.ui.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import app.ui.dialogs.TextGravity;
import app.ui.dialogs.InputDialog;

/**
 * Holds no state; every member is static.
 */
public class ThemeUtils {
    /**
     * A color argument of 0 means "use the theme's colour" from the attribute read first, so fully
     * transparent black can't be requested. The negated-state set is listed first and the empty
     * set last, because the empty set matches any state and would shadow the first entry. Example:
     * 0xFF336699 gives 255 × 0.4 = 102, so the first state gets 0x66336699.
     */
    public static ColorStateList createTextColorStateList(Context context, int color) {
        int colorAttr = getColorAttr(context, 16842806);
        if (color == 0) {
            color = colorAttr;
        }
        return new ColorStateList(new int[][]{new int[]{-16842910}, new int[0]}, new int[]{adjustAlpha(color, 0.4f), color});
    }

    /**
     * When the theme does not define attr, the fallback is returned.
     */
    public static boolean getBooleanAttr(Context context, int attr, boolean fallback) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return obtainStyledAttributes.getBoolean(0, fallback);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * A missing attribute gives 0.
     */
    public static int getColorAttr(Context context, int attr) {
        return getColorAttrOr(context, attr, 0);
    }

    public static int getColorAttrOr(Context context, int attr, int fallback) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return obtainStyledAttributes.getColor(0, fallback);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * getDimensionPixelSize converts the dimension to whole pixels. A missing attribute gives -1.
     */
    public static int getDimensionAttr(Context context, int attr) {
        return getDimensionAttrOr(context, attr, -1);
    }

    private static int getDimensionAttrOr(Context context, int attr, int fallback) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return obtainStyledAttributes.getDimensionPixelSize(0, fallback);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Null when the theme has no drawable for attr.
     */
    public static Drawable getDrawableAttr(Context context, int attr) {
        return getDrawableAttrOr(context, attr, null);
    }

    /**
     * With resolveRefs set to true, resolveAttribute follows references to the final value. If the
     * attribute isn't found, typedValue.string stays null, so null is returned.
     */
    public static String getStringAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return (String) typedValue.string;
    }

    /**
     * Returns the fallback when the attribute is absent, or when its value is not a plain colour
     * and getColorStateList gives null.
     */
    public static ColorStateList resolveColorStateList(Context context, int attr, ColorStateList fallback) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue peekValue = obtainStyledAttributes.peekValue(0);
            if (peekValue == null) {
                return fallback;
            }
            // Types 28..31 are plain color ints rather than color state lists
            if (peekValue.type < 28 || peekValue.type > 31) {
                ColorStateList resolved = obtainStyledAttributes.getColorStateList(0);
                return resolved != null ? resolved : fallback;
            }
            // A plain colour is wrapped so the negated state is dimmed to 40%. A data value of 0
            // is replaced by the theme text colour inside createTextColorStateList.
            return createTextColorStateList(context, peekValue.data);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Takes the window token from the focused view, or else from the content view. Nothing happens
     * when the dialog has no input view, the input method service is missing, or neither view
     * yields a token.
     */
    public static void hideKeyboard(DialogInterface dialogInterface, InputDialog.DialogHost dialogHost) {
        final View currentFocus;
        InputDialog inputDialog = (InputDialog) dialogInterface;
        if (inputDialog.getInputView() != null) {
            IBinder iBinder = null;
            InputMethodManager inputMethodManager = (InputMethodManager) dialogHost.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                if (inputDialog.getCurrentFocus() != null) {
                    currentFocus = inputDialog.getCurrentFocus();
                } else if (inputDialog.getContentView() != null) {
                    currentFocus = inputDialog.getContentView();
                } else {
                    currentFocus = null;
                }
                if (currentFocus != null) {
                    iBinder = currentFocus.getWindowToken();
                }
                if (iBinder != null) {
                    inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
                }
            }
        }
    }

    /**
     * The weights 0.299, 0.587 and 0.114 add up to 1, so the weighted sum divided by 255 falls
     * between 0 and 1, and alpha is ignored. Pure red gives 1 − 0.299 = 0.701, so it is dark. Grey
     * 128 gives 1 − 0.502 = 0.498, so it is not dark.
     */
    public static boolean isDarkColor(int color) {
        return 1.0d - ((((double) Color.red(color)) * 0.299d) + (((double) Color.green(color)) * 0.587d) + (((double) Color.blue(color)) * 0.114d)) / 255.0d >= 0.5d;
    }

    public static boolean isAttrEnabled(Context context, int attr) {
        return getBooleanAttr(context, attr, false);
    }

    /**
     * Only alpha changes, and it is rounded. For example, alpha 255 with factor 0.3 gives 76.5,
     * which rounds to 77.
     */
    public static int adjustAlpha(int color, float factor) {
        return Color.argb(Math.round(((float) Color.alpha(color)) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getThemeColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Takes the first constant when the theme text colour counts as dark and the second otherwise,
     * then keeps 30% of its alpha.
     */
    public static int getDisabledHintColor(Context context) {
        return adjustAlpha(isDarkColor(getColorAttr(context, 16842806)) ? -16777216 : -1, 0.3f);
    }

    /**
     * Mirrors the mapping in getGravityAttr, with START and any other value as 0, so the passed
     * gravity becomes the default there.
     */
    private static int getGravityIndex(TextGravity textGravity) {
        switch (textGravity) {
            case CENTER:
                return 1;
            case END:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * View.setBackground only exists from API 16, so older versions use setBackgroundDrawable.
     */
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * The posted Runnable runs later on the view's message queue. Focus is requested before
     * showSoftInput, because the keyboard is asked to attach to that same view. getInputView is
     * read again inside run, at the time the Runnable executes.
     */
    public static void showKeyboard(final DialogInterface dialogInterface, final InputDialog.DialogHost dialogHost) {
        final InputDialog inputDialog = (InputDialog) dialogInterface;
        if (inputDialog.getInputView() != null) {
            inputDialog.getInputView().post(new Runnable() {
                @Override
                public void run() {
                    inputDialog.getInputView().requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) dialogHost.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(inputDialog.getInputView(), 1);
                    }
                }
            });
        }
    }

    /**
     * Returns the theme's drawable when there is one, otherwise the fallback. With a null
     * fallback, a missing drawable gives null.
     */
    private static Drawable getDrawableAttrOr(Context context, int attr, Drawable fallback) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable resolved = obtainStyledAttributes.getDrawable(0);
            return (resolved != null || fallback == null) ? resolved : fallback;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * The default index comes from the passed gravity, so a missing attribute returns that gravity
     * unchanged. Otherwise 1 gives CENTER, 2 gives END, and any other int, such as 5, gives START.
     */
    public static TextGravity getGravityAttr(Context context, int attr, TextGravity textGravity) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            int index = obtainStyledAttributes.getInt(0, getGravityIndex(textGravity));
            if (index == 1) {
                return TextGravity.CENTER;
            }
            if (index != 2) {
                return TextGravity.START;
            }
            return TextGravity.END;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * A null or empty array gives false. Otherwise each element's equals is called with value, and
     * the first match returns true.
     */
    public static <T> boolean contains(T value, T[] values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (T item : values) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
