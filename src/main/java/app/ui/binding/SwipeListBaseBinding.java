/*
 * Holds the views of a screen with an app bar, a toolbar, a pull-to-refresh container, a list and
 * a loading layout as final fields. Subclasses map the views and pass them in through the
 * constructor. The class binds nothing itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelin.ringdevotionalnowring.ui.widget.LoadingLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base binding for a screen with an app bar, a refreshable list and a loading layout.
 */
public abstract class SwipeListBaseBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final LoadingLayout loadingLayout;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;

    /**
     * Argument order is appBar, loadingLayout, list, swipe container, toolbar.
     */
    protected SwipeListBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                   AppBarLayout appBar, LoadingLayout loadingLayout, RecyclerView recyclerView,
                                   SwipeRefreshLayout swipeRefresh, Toolbar toolbar) {
        // localFieldCount goes straight to ViewDataBinding; SwipeListBinding passes 0 because it
        // observes no fields.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.loadingLayout = loadingLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

}
