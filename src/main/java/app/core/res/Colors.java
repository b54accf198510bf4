package app.core.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's color resources under the names that this package's screens use.
 */
public final class Colors {
    /**
     * Each constant equals its R value, so renaming a resource means changing it here too.
     */
    public static final int md_black_1000 = R.color.md_black_1000;
    public static final int md_grey_200 = R.color.md_grey_200;
    public static final int md_white_1000 = R.color.md_white_1000;
}
