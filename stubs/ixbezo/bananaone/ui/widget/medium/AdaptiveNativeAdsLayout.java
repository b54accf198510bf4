/* Stand-in: the ad SDK's adaptive native ad layout: no ad service runs here, so every load fails at once and the listener is told so. */
package ixbezo.bananaone.ui.widget.medium;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ads.OnLoadedListener;

public class AdaptiveNativeAdsLayout extends FrameLayout {
    private OnLoadedListener listener;

    public AdaptiveNativeAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadedResponse(OnLoadedListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
