/*
 * Builds a HomeDrawerBinding whose root is a DrawerLayout that includes the content_home layout as
 * a nested binding. mapBindings places the included binding in slot 1 and the navigation view in
 * slot 2. Each bindings call is forwarded to the child: executeBindings runs it,
 * hasPendingBindings asks it, and invalidateAll invalidates it, so the parent never reports itself
 * as settled while the child is still stale.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garnelin.ringdevotionalnowring.R;
import com.google.android.material.navigation.NavigationView;

public class HomeDrawerBindingImpl extends HomeDrawerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        // The 3 here must equal the slot count given to mapBindings below, since both describe the
        // same array.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes = includes;
        // Declares that the root at index 0 includes the content_home layout. Its binding goes
        // into slot 1, which the constructor reads as contentHome.
        includes.setIncludes(0, new String[]{"content_home"}, new int[]{1}, new int[]{R.layout.content_home});
        sViewsWithIds.put(R.id.nav_view, 2);
    }

    public HomeDrawerBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // The parent has nothing of its own to bind, so its work is to flush the included binding
        // at once.
        ViewDataBinding.executeBindingsOn(this.contentHome);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after the lock is released, so the parent reports pending if either
        // itself or contentHome is stale.
        if (this.contentHome.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // This layout marks itself stale with bit 1, where the other layouts here use bit 0.
            // Only zero versus nonzero matters to hasPendingBindings.
            this.mDirtyFlags = 2L;
        }
        // The child must be invalidated as well, or its views would keep their old state after a
        // full refresh of the parent.
        this.contentHome.invalidateAll();
        requestRebind();
    }

    private HomeDrawerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The int 1 is passed as the local-field count. The root DrawerLayout comes from slot 0,
        // and the included binding from slot 1.
        super(bindingComponent, view, 1, (SlidingPanelBinding) bindings[1], (DrawerLayout) bindings[0], (NavigationView) bindings[2]);
        this.mDirtyFlags = -1L;
        // The root here is the DrawerLayout itself, so its tag is cleared through the drawerLayout
        // field rather than a separate root field.
        this.drawerLayout.setTag(null);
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
