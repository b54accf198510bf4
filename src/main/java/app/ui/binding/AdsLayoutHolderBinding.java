/*
 * Concrete binding for a layout whose root view is itself the NativeAdsLayout. It binds no
 * variables, so its whole update cycle is just clearing a dirty flag. The public constructor maps
 * the root into a one-slot array. The private constructor casts slot 0 to the ads view, tags the
 * root with this binding and schedules a first rebind. hasPendingBindings, invalidateAll and
 * executeBindings share mDirtyFlags under the object's lock.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import ixbezo.bananaone.ui.widget.medium.NativeAdsLayout;

public class AdsLayoutHolderBinding extends AdsLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public AdsLayoutHolderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes,
                sViewsWithIds));
    }

    private AdsLayoutHolderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0
                , (NativeAdsLayout) bindings[0]
        );
        // Slot 0 is the root, so this clears the tag the layout used to locate the root before
        // setRootTag stores this binding on it.
        this.adsLayout.setTag(null);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
