/*
 * Builds a ProgressLoadingBinding whose RelativeLayout root also includes the
 * layout_lost_connection layout as a nested ErrorPanelBaseBinding. mapBindings fills five slots:
 * the root at 0, the included binding at 1, and the loading views at 2 to 4. The parent has
 * nothing of its own to bind, so it forwards executeBindings, the pending check and invalidateAll
 * to the nested binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class ProgressLoadingBindingImpl extends ProgressLoadingBinding {
    /**
     * The 5 here must equal the slot count given to mapBindings, since both describe the same
     * bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ErrorPanelBaseBinding mboundView1;
    private final RelativeLayout myLayout;

    static {
        // The root at index 0 includes layout_lost_connection, and its binding goes to slot 1.
        // That binding is held privately as mboundView1, not as a public field.
        sIncludes.setIncludes(0, new String[]{"layout_lost_connection"}, new int[]{1}, new int[]{R.layout.layout_lost_connection});
        // Slot 2 is the LinearLayout, slot 3 the progress view and slot 4 the text. The
        // constructor passes them as 2, 4, 3 to match the base constructor's order.
        sViewsWithIds.put(R.id.myLoading, 2);
        sViewsWithIds.put(R.id.progress_view, 3);
        sViewsWithIds.put(R.id.mytextViewLoading, 4);
    }

    public ProgressLoadingBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Runs the included binding immediately so its views are current whenever this binding is
        // executed.
        ViewDataBinding.executeBindingsOn(this.mboundView1);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, so the parent reports pending if the included binding is stale
        // even when the parent's own flags are clear.
        if (this.mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // The included binding is invalidated too, so a full refresh reaches its views as well.
        this.mboundView1.invalidateAll();
        requestRebind();
    }

    private ProgressLoadingBindingImpl(DataBindingComponent bindingComponent,
                                       View view, Object[] bindings) {
        super(bindingComponent, view, 0,
                (LinearLayout) bindings[2],  (TextView) bindings[4], (CircularProgressView) bindings[3]);
        this.mDirtyFlags = -1L;
        // The included binding is cast from slot 1 and registered as contained, so it is tied to
        // this parent binding.
        this.mboundView1 = (ErrorPanelBaseBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        // The root RelativeLayout in slot 0. Its tag is cleared before setRootTag attaches this
        // binding to the root view.
        this.myLayout = (RelativeLayout) bindings[0];
        this.myLayout.setTag(null);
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
