/*
 * Concrete binding for the name-editing layout that only locates the views and binds no variables,
 * so executeBindings merely clears the dirty flag. The four-slot array holds the LinearLayout root
 * at 0 and, through sViewsWithIds, the EditText at 1, the save button at 2 and the cancel button
 * at 3. setVariable and onFieldChange always return false.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;

public class EditNameLayoutBinding extends EditNameBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The slot numbers must agree with the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.myDeitTextName, 1);
        sViewsWithIds.put(R.id.myButtonSave, 2);
        sViewsWithIds.put(R.id.myButtonCancel, 3);
    }

    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public EditNameLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds));
    }

    private EditNameLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // Slots are passed in the base constructor's order (cancel, save, name), which reverses
        // their index order.
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (Button) bindings[2]
                , (EditText) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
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
            // Only one bit is used because nothing here is bound; this call turns the initial -1
            // into 0x1, and the first pass clears it.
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
