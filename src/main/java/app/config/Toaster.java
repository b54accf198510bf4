/*
 * Keeps one Toast, built from the first Context given, and reuses it for every message, so new
 * text replaces whatever is showing instead of queuing another toast.
 */
package app.config;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Toaster {

    private static Toaster instance; private static Toast toast;

    public Toaster(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        // Positions the toast at the bottom centre, lifted 70 pixels by the y offset.
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, 70);
    }

    public static Toaster getInstance(Context context) {
        if (instance == null) {
            instance = new Toaster(context);
        }
        return instance;
    }

    public void show(String message){
        toast.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
