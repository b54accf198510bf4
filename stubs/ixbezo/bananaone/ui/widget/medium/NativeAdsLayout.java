/* Stand-in: the ad SDK's native ad layout: no ad service runs here, so no ad arrives and the
 * placeholder its caller hands it stays shown, at the placeholder's own height. */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdsLayout extends FrameLayout {

    public NativeAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAd(int placeholderRes) {
        loadAds(placeholderRes);
    }

    public void loadAds(int placeholderRes) {
        setBackgroundResource(placeholderRes);
        setVisibility(VISIBLE);
    }
}
