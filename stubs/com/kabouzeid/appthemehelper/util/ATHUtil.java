/*
 * Stand-in for app-theme-helper's ATHUtil (not served here): resolveColor reads a colour attribute
 * of the context's theme.
 */
package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ATHUtil {

    public static int resolveColor(Context context, int attr) {
        TypedArray values = context.getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }
    }
}
