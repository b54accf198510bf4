/*
 * Abstract data-binding base for a screen with an app bar, a swipe-to-refresh list, a progress
 * view, a loading layout and a content layout, each exposed as a public final field assigned once
 * in the constructor. It also holds a visible flag that subclasses set and read when they rebind;
 * this class neither reads nor writes that flag itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelin.ringdevotionalnowring.ui.widget.LoadingLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base binding for a layout with an app bar and a refreshable list.
 */
public abstract class AppBarRefreshBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final LoadingLayout loadingLayout;
    public final LinearLayout contentLayout;
    public final CircularProgressView progressView;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeContainer;
    /**
     * Whether the subclass should show contentLayout; it defaults to false, is written by the
     * subclass setter and is read during executeBindings.
     */
    protected boolean visible;

    protected AppBarRefreshBinding(Object bindingComponent, View root,
                                   int localFieldCount, AppBarLayout appBar,
                                   LoadingLayout loadingLayout,
                                   LinearLayout contentLayout, CircularProgressView progressView,
                                   RecyclerView recyclerView, SwipeRefreshLayout swipeContainer) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.loadingLayout = loadingLayout;
        this.contentLayout = contentLayout;
        this.progressView = progressView;
        this.recyclerView = recyclerView;
        this.swipeContainer = swipeContainer;
    }

}
