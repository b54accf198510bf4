package app.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's string resources under the names that this package's screens use.
 */
public final class Strings {
    /**
     * Each constant equals its R value, so renaming a string means changing it here.
     */
    public static final int force_update = R.string.force_update;
    public static final int new_version = R.string.new_version;
    public static final int rate_me = R.string.rate_me;
    public static final int rate_this_app = R.string.rate_this_app;
    public static final int suggest_update = R.string.suggest_update;
}
