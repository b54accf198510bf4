package app.core.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's anim resources under the names that this package's screens use.
 */
public final class Anims {
    /**
     * Each constant equals its R value, so renaming a resource means changing it here too.
     */
    public static final int anim_alpha = R.anim.anim_alpha;
    public static final int anim_box = R.anim.anim_box;
    public static final int anim_jewelry = R.anim.anim_jewelry;
}
