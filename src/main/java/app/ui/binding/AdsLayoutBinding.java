/*
 * Abstract data-binding base that holds the layout's NativeAdsLayout in a public final field; a
 * subclass finds that view in the inflated tree and passes it up through the constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

/**
 * Base binding for a layout holding a native ads view.
 */
public abstract class AdsLayoutBinding extends ViewDataBinding {

    public final NativeAdsLayout adsLayout;

    protected AdsLayoutBinding(Object bindingComponent, View root, int localFieldCount,
                               NativeAdsLayout adsLayout) {
        super(bindingComponent, root, localFieldCount);
        this.adsLayout = adsLayout;
    }

}
