/*
 * Turns an inflated app bar, toolbar and content frame layout into a ContentFrameBinding. It maps
 * three view ids to slots 1 to 3, lets mapBindings fill a four-slot array with the root at slot 0,
 * and casts each slot into the base constructor. The layout has no variables, so the dirty word is
 * the only state: invalidateAll sets it and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;
import com.google.android.material.appbar.AppBarLayout;

public class ContentFrameBindingImpl extends ContentFrameBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot. Slot 0 is the root LinearLayout, so the array size is the
     * highest slot plus one, which is 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        // This id comes from another R class but is handled like the rest. Slot 3 becomes
        // contentFrame.
        sViewsWithIds.put(com.mopub.mobileads.R.id.content, 3);
    }

    public ContentFrameBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The size of 4 must stay one more than the highest slot in sViewsWithIds, or the
        // constructor's bindings[3] would be out of range.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so running the bindings only clears the pending state.
            this.mDirtyFlags = 0L;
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
            // Bit 0 marks the binding stale until the rebind scheduled by requestRebind runs.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ContentFrameBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 3 holds the FrameLayout and is passed before the toolbar in slot 2, which matches
        // the base constructor's parameter order.
        super(bindingComponent, view, 0, (AppBarLayout) bindings[1], (FrameLayout) bindings[3], (Toolbar) bindings[2]);
        // Starts fully dirty. invalidateAll then sets the word to 1 and queues a rebind.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
