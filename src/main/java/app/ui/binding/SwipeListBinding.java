/*
 * Maps the home screen's layout into its views and keeps the data binding contract with a single
 * dirty bit, because there is nothing to bind. The public constructor has mapBindings collect the
 * views into an array by slot. The private constructor then casts each slot into the base
 * binding's fields. Each rebind only clears the dirty bit.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.widget.LoadingLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds the home screen: an app bar over a refreshable list, with a loading layout. There are no
 * variables, so only views are mapped.
 */
public class SwipeListBinding extends SwipeListBaseBinding {

    /**
     * There are no included layouts, so mapBindings maps only the ids below plus the tagged root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 come from ids. Slot 0 is the tagged root.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.swipe_container, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
        sViewsWithIds.put(R.id.myLayoutLoading, 5);
    }

    private final LinearLayout mRootLayout;
    /**
     * Starts at -1, with all bits set, so the binding reads as pending until the first pass.
     * invalidateAll narrows it to bit 1, and executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public SwipeListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 is the size of the bindings array: the root at slot 0 plus the five id slots. It must
        // stay one above the highest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes,
                sViewsWithIds));
    }

    private SwipeListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Slots are cast in the base constructor's argument order, not in slot order: 1 app bar, 5
        // loading layout, 4 list, 3 swipe container, 2 toolbar.
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (LoadingLayout) bindings[5]
                , (RecyclerView) bindings[4]
                , (SwipeRefreshLayout) bindings[3]
                , (Toolbar) bindings[2]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        // The root's layout tag is cleared once it has been mapped, and setRootTag then marks the
        // root as belonging to this binding.
        this.mRootLayout.setTag(null);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
