package app.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's drawable resources under the names that this package's screens use.
 */
public final class Drawables {
    /**
     * Equals R.drawable.ic_placeholding; renaming that drawable means changing this too.
     */
    public static final int ic_placeholding = R.drawable.ic_placeholding;
}
