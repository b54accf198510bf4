package app.core.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's string resources under the names that this package's screens use.
 */
public final class Strings {
    /**
     * Each constant equals its R value, so renaming a string means changing it here.
     */
    public static final int check_network_connection = R.string.check_network_connection;
    public static final int empty_list = R.string.empty_list;
    public static final int msg_loading = R.string.msg_loading;
}
