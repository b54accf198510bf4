/*
 * Stand-in for the Toasty library (not served here): the error, info and success toasts the app
 * shows, as the platform's plain Toast.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, int message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, int message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, int message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
