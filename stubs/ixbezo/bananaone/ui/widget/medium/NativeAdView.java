/* Stand-in: the ad SDK's native ad view: no ad service runs here, so it loads nothing and folds away. */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(int adPlace) {
        setVisibility(GONE);
    }
}
