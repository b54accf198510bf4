/*
 * Data-binding class for a layout whose root is a LinearLayout holding a WebView. mapBindings
 * collects two views: index 0 is the root, and index 1 is the view with id myWeview, which is
 * passed to BaseBinding. The binding has no variables, so executeBindings only clears the dirty
 * flags and setVariable always returns false. invalidateAll sets a single dirty bit and requests a
 * rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;

public class WebViewBinding extends BaseBinding {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myWeview, 1);
    }

    private final LinearLayout mRoot;
    /**
     * A non-zero value means a rebind is pending; invalidateAll sets it to 1 and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public WebViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (WebView) bindings[1]
        );

        mRoot = (LinearLayout) bindings[0];
        mRoot.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The dirty flags are read and written only while holding the binding's own lock.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
