/*
 * Concrete binding in which the LinearLayout root also serves as the container field, while the
 * icon and title are found by id. No variables are bound, so the rebind cycle only clears
 * mDirtyFlags. The private constructor casts the three mapped slots, clears the root's locating
 * tag, tags the root with this binding and schedules a first pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;

public class IconTitleLayoutBinding extends IconTitleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 1 and 2 are found by id; slot 0 is the root itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.myImageViewIcon, 1);
        sViewsWithIds.put(R.id.myTextViewTitle, 2);
    }

    private long mDirtyFlags = -1L;

    public IconTitleLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes,
                sViewsWithIds));
    }

    private IconTitleLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // Slot 0 is the root, so container and the root view are the same object, and no separate
        // root field is kept.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[0]
        );
        this.container.setTag(null);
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
            // Sets a single bit, which makes hasPendingBindings return true until executeBindings
            // clears it.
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
