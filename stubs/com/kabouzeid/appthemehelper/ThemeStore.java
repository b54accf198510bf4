/* Stand-in: the app-theme-helper library's theme store (not served here): the colours come from the activity's theme. */
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeStore {

    /** The theme's colorPrimary. */
    public static int primaryColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
