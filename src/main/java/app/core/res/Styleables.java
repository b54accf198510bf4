package app.core.res;

import com.garnelin.ringdevotionalnowring.R;

/**
 * The app's styleables under the names that this package's views use.
 */
public final class Styleables {
    /**
     * The attribute array to pass to obtainStyledAttributes.
     */
    public static final int[] LoadingWidgetAttr = R.styleable.LoadingWidgetAttr;
    /**
     * An index within that array, not a resource id.
     */
    public static final int LoadingWidgetAttr_loading_theme = R.styleable.LoadingWidgetAttr_loading_theme;
}
