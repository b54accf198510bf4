/*
 * Concrete binding for a FrameLayout root holding a single ViewStub, which it wraps in a
 * ViewStubProxy at construction. It binds no variables of its own. executeBindings clears its flag
 * and then runs the bindings of whatever layout the stub has inflated, if any. hasPendingBindings
 * looks only at this binding's own flag.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.garnelin.ringdevotionalnowring.R;

public class ViewStubFrameBinding extends ViewStubBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The stub is found by id into slot 1, and the root fills slot 0.
        sViewsWithIds.put(R.id.fragmentViewStub, 1);
    }

    private final FrameLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public ViewStubFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes,
                sViewsWithIds));
    }

    private ViewStubFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // The stub from slot 1 is wrapped before the base constructor stores it, so the public
        // field holds the proxy, not the raw ViewStub.
        super(bindingComponent, root, 0
                , new ViewStubProxy((ViewStub) bindings[1])
        );
        // Gives the proxy this binding as its container, which the proxy uses when the stub is
        // inflated; this needs this.viewStub, so it must follow the super call.
        this.viewStub.setContainingBinding(this);
        this.mRootLayout = (FrameLayout) bindings[0];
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
        // the stub has a binding only once it is inflated
        if (this.viewStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.viewStub.getBinding());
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
