package app.core.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's drawable resources under the names that this package's screens use.
 */
public final class Drawables {
    /**
     * Each constant equals its R value, so renaming a drawable means changing it here too.
     */
    public static final int bg_ads_place_holder = R.drawable.bg_ads_place_holder;
    public static final int bg_loading_full_white = R.drawable.bg_loading_full_white;
    public static final int ic_placeholding = R.drawable.ic_placeholding;
}
