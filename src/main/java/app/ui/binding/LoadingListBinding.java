/*
 * Keeps the views of a list screen that can show a loading layout, a progress spinner,
 * swipe-to-refresh and a load-more footer. It also keeps a showEmpty flag that a subclass reads
 * when it applies its bindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelin.ringdevotionalnowring.ui.widget.LoadingLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class LoadingListBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    /**
     * Protected and defaulting to false. This class has no setter for it, so only subclass code
     * changes it.
     */
    protected boolean mShowEmpty;
    public final LoadingLayout loadingLayout;
    /**
     * A LinearLayout used as the load-more footer. Its visibility is driven by showEmpty in the
     * subclass.
     */
    public final LinearLayout loadMoreProgress;
    public final CircularProgressView progressView;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    public final Toolbar toolbar;

    /**
     * The LinearLayout argument becomes loadMoreProgress and the CircularProgressView becomes
     * progressView. The remaining arguments follow the field names.
     */
    protected LoadingListBinding(Object bindingComponent, View view, int i, AppBarLayout appBarLayout,
                              LoadingLayout loadingLayout, LinearLayout linearLayout, CircularProgressView circularProgressView, RecyclerView recyclerView,
                              SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
        super(bindingComponent, view, i);
        this.appBar = appBarLayout;
        this.loadingLayout = loadingLayout;
        this.loadMoreProgress = linearLayout;
        this.progressView = circularProgressView;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefreshLayout;
        this.toolbar = toolbar;
    }

}
