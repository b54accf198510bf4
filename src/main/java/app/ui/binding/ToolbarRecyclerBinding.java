/*
 * Concrete binding for a list screen that drives two views from two flags held in
 * ListScreenBinding: showLoading toggles the ProgressBar in slot 1 and showEmpty toggles
 * titleText. Each setter sets its own dirty bit (0x1 for loading, 0x2 for empty), notifies its
 * property id and requests a rebind, while invalidateAll sets 0x4. executeBindings snapshots and
 * clears the bits, then updates only the views whose own bit, or the full-invalidate bit, is set.
 * The root LinearLayout, the progress bar and the title text come from layout tags; the app bar,
 * toolbar and recycler come from sViewsWithIds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;

public class ToolbarRecyclerBinding extends ListScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 5 are found by id; 0 to 2 come from layout tags, so these numbers must not
        // collide with them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.recyclerview, 5);
    }

    private final LinearLayout mboundView0;
    private final ProgressBar mboundView1;
    private long mDirtyFlags = -1L;

    public ToolbarRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));
    }

    private ToolbarRecyclerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The arguments are the RelativeLayout from slot 3, the title TextView from slot 2, the
        // recycler from slot 5 and the toolbar from slot 4, in the order the superclass
        // constructor receives them.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[3]
                , (TextView) bindings[2]
                , (RecyclerView) bindings[5]
                , (Toolbar) bindings[4]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The progress bar is kept privately, so callers control it only through setShowLoading.
        this.mboundView1 = (ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This bit sits above the two setter bits, so both masks below (0x5 and 0x6) include
            // it, and a full invalidate refreshes both views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both flags are read after the dirty bits are cleared; a setter call that lands now sets
        // its bit again and requests another pass.
        boolean showLoading = mShowLoading;
        boolean showEmpty = mShowEmpty;
        long flagSet6 = 0;
        int mboundView1VisibleGone = 0;
        // 0x5 means loading changed or everything was invalidated; for example, setShowEmpty(true)
        // alone leaves the flags at 0x2, so this block is skipped and the progress bar keeps its
        // visibility.
        if ((dirtyFlags & 0x5L) != 0) {

            // The branch bits 0x40/0x20 here, and 0x10/0x8 below, are masked off again by the
            // later tests.
            flagSet6 = ((dirtyFlags & 0x5L) != 0) ? (showLoading) ? (dirtyFlags | 0x40L) : (dirtyFlags | 0x20L) : dirtyFlags;


            mboundView1VisibleGone = (showLoading) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        long flagSet7 = 0;
        int titleTextVisibleGone = 0;
        // 0x6 means empty changed or everything was invalidated; in that same example 0x2 passes,
        // so titleText becomes VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {

            flagSet7 = ((dirtyFlags & 0x6L) != 0) ? (showEmpty) ? (dirtyFlags | 0x10L) : (dirtyFlags | 0x8L) : dirtyFlags;


            titleTextVisibleGone = (showEmpty) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // titleText is updated before the progress bar; the two updates do not depend on each
        // other.
        if ((flagSet7 & 0x6L) != 0) {

            this.titleText.setVisibility(titleTextVisibleGone);
        }
        if ((flagSet6 & 0x5L) != 0) {

            this.mboundView1.setVisibility(mboundView1VisibleGone);
        }
    }

    @Override
    public void setShowLoading(boolean ShowLoading) {
        this.mShowLoading = ShowLoading;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setShowEmpty(boolean ShowEmpty) {
        this.mShowEmpty = ShowEmpty;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 routes to setShowEmpty and id 2 to setShowLoading, matching the ids each setter
        // notifies; other ids return false, and a null value fails when it is unboxed.
        if (variableId == 1) {
            setShowEmpty((Boolean) variable);
            return true;
        }
        if (variableId == 2) {
            setShowLoading((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
