package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout holding a web view.
 */
public abstract class BaseBinding extends ViewDataBinding {

    public final WebView webView;

    protected BaseBinding(Object bindingComponent, View root, int localFieldCount, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        // localFieldCount is the number of observed fields the base class tracks.
        this.webView = webView;
    }

}
