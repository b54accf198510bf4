/*
 * Re-exports R.id values under this package for the app's dialogs; the names shared with
 * app.core.res.Ids hold the same ids there.
 */
package app.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's id resources under the names that this package's screens use.
 */
public final class Ids {
    public static final int myButtonAction = R.id.myButtonAction;
    public static final int myButtonUpdate = R.id.myButtonUpdate;
    public static final int myImageButtonClose = R.id.myImageButtonClose;
    public static final int myImageViewIcon = R.id.myImageViewIcon;
    public static final int myImageViewTop = R.id.myImageViewTop;
    public static final int myTextViewDes = R.id.myTextViewDes;
    public static final int myTextViewMsg = R.id.myTextViewMsg;
    public static final int myTextViewTitle = R.id.myTextViewTitle;
}
