package app.core.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's dimen resources under the names that this package's screens use.
 */
public final class Dimens {
    /**
     * Equals R.dimen.grid_more_width; renaming that resource means changing this too.
     */
    public static final int grid_more_width = R.dimen.grid_more_width;
}
