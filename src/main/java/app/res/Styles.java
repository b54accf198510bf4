package app.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's style resources under the names that this package's screens use.
 */
public final class Styles {
    /**
     * Each constant equals its R value, so renaming a style means changing it here.
     */
    public static final int AlertDialogDark = R.style.AlertDialogDark;
    public static final int AlertDialogLight = R.style.AlertDialogLight;
    public static final int MyTransparentDialogUpdate = R.style.MyTransparentDialogUpdate;
}
