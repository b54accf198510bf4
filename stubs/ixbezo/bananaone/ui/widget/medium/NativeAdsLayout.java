/* Stand-in: the ad SDK's native ad layout: no ad service runs here, so it loads nothing and folds away. */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdsLayout extends FrameLayout {

    public NativeAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAd(int placeholderRes) {
        setVisibility(GONE);
    }

    public void loadAds(int placeholderRes) {
        setVisibility(GONE);
    }
}
