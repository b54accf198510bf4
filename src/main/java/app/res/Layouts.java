package app.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's layout resources under the names that this package's screens use.
 */
public final class Layouts {
    /**
     * Equals R.layout.dialog_update; renaming that layout means changing this.
     */
    public static final int dialog_update = R.layout.dialog_update;
}
