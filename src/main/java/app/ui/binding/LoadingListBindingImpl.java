/*
 * Builds a LoadingListBinding and binds one value: the load-more footer is shown or hidden from
 * mShowEmpty. mapBindings fills eight slots, and the constructor marks the binding stale so
 * executeBindings runs at least once. On that run the footer is set to visible when mShowEmpty is
 * true and to gone when it is false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.widget.LoadingLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;

public class LoadingListBindingImpl extends LoadingListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        // Ids start at slot 2 because slot 1, the footer, is not mapped by id. mapBindings must
        // reach that view by its binding tag instead, and the constructor clears that tag
        // afterwards.
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.swipe_container, 4);
        sViewsWithIds.put(R.id.recyclerview, 5);
        sViewsWithIds.put(R.id.progress_view, 6);
        sViewsWithIds.put(R.id.myLayoutLoading, 7);
    }

    public LoadingListBindingImpl(DataBindingComponent bindingComponent, View view) {
        // There are 8 slots: the root at 0, the footer at 1, and the six mapped ids at 2 through
        // 7.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change made while binding runs is
        // kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // mShowEmpty is read outside the lock. It is read once here so both uses below see the
        // same value.
        boolean showEmpty = this.mShowEmpty;
        // Only bits 0 and 1 relate to showEmpty. After invalidateAll the word is 2, so emptyFlags
        // is 2 and the branch is taken.
        long emptyFlags = 3 & dirtyFlags;
        int visibility = 0;
        if (emptyFlags != 0) {
            if (emptyFlags != 0) {
                // Marks which case was chosen in bit 3 or bit 2 of the local copy only. This does
                // not change the test below, which masks with 3.
                dirtyFlags |= showEmpty ? 8L : 4L;
            }
            if (!showEmpty) {
                // 8 is View.GONE, and the default of 0 is View.VISIBLE. For example, with
                // mShowEmpty false after invalidateAll the footer is hidden, and with it true the
                // footer is shown.
                visibility = 8;
            }
        }
        // The view is touched only when a showEmpty bit was dirty, so a pass with nothing dirty
        // leaves the footer alone.
        if ((dirtyFlags & 3) != 0) {
            this.loadMoreProgress.setVisibility(visibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is among the bits masked by 3 in executeBindings, so a full invalidation
            // always reapplies the footer visibility.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private LoadingListBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 holds the footer LinearLayout and slot 7, R.id.myLayoutLoading, holds the
        // LoadingLayout. The other slots follow the static table.
        super(bindingComponent, view, 0, (AppBarLayout) bindings[2], (LoadingLayout) bindings[7], (LinearLayout) bindings[1], (CircularProgressView) bindings[6], (RecyclerView) bindings[5], (SwipeRefreshLayout) bindings[4], (Toolbar) bindings[3]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The footer's tag is cleared as well, because it was located by that tag and is the one
        // view this binding writes to.
        this.loadMoreProgress.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so mShowEmpty cannot be set through setVariable here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
