/*
 * Keeps the app bar, toolbar and content frame of a simple screen layout as fixed fields. A
 * subclass passes them in once and forwards the rest to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class ContentFrameBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final FrameLayout contentFrame;
    public final Toolbar toolbar;

    /**
     * The FrameLayout argument sits between the app bar and the toolbar, and it becomes
     * contentFrame.
     */
    protected ContentFrameBinding(Object bindingComponent, View view, int i, AppBarLayout appBarLayout, FrameLayout frameLayout,
                               Toolbar toolbar) {
        super(bindingComponent, view, i);
        this.appBar = appBarLayout;
        this.contentFrame = frameLayout;
        this.toolbar = toolbar;
    }

}
