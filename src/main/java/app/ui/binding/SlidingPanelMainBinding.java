/*
 * Concrete binding whose SlidingUpPanelLayout root includes a content layout with its own binding.
 * Each lifecycle call is passed on to that child binding: hasPendingBindings also asks it,
 * invalidateAll invalidates it, and executeBindings runs its bindings after clearing this
 * binding's own flag. It binds no variables of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingPanelMainBinding extends SlidingPanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Declares that the root (slot 0) includes layout_slidepanel_content, whose binding is
        // placed in slot 1 of the four-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_slidepanel_content"}, new int[]{1}, new int[]{R.layout.layout_slidepanel_content});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 is found through an id from another package's R class, and slot 3 through the
        // app's footView id.
        sViewsWithIds.put(com.mopub.mobileads.R.id.content, 2);
        sViewsWithIds.put(R.id.footView, 3);
    }

    private long mDirtyFlags = -1L;

    public SlidingPanelMainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds));
    }

    private SlidingPanelMainBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[2]
                , (View) bindings[3]
                , (SlidingPanelContentBinding) bindings[1]
                , (SlidingUpPanelLayout) bindings[0]
        );
        this.slidingPanel.setTag(null);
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
        // A pending change in the included content also counts as pending for this binding.
        if (contentPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidates the child before requesting this binding's rebind, so the next pass
        // refreshes both.
        contentPanel.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work in the same pass, after this binding's own flag
        // is cleared.
        ViewDataBinding.executeBindingsOn(contentPanel);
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
