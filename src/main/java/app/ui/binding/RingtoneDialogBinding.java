/*
 * Concrete binding for a dialog with four buttons under a LinearLayout root; it binds no
 * variables, and its rebind pass only clears mDirtyFlags. The five-slot array puts the root at 0
 * and the buttons at 1 to 4 through sViewsWithIds, and the constructor reorders them to fit the
 * parameters of FourButtonBinding. Callers reach the buttons through the inherited public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;

public class RingtoneDialogBinding extends FourButtonBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot index must agree with the cast for that button in the private constructor.
        sViewsWithIds.put(R.id.myButtonSetAsDefaultRingtone, 1);
        sViewsWithIds.put(R.id.myButtonSetAsDefaultAlarm, 2);
        sViewsWithIds.put(R.id.myButtonSetAsDefaultNotification, 3);
        sViewsWithIds.put(R.id.myButtonCancel, 4);
    }

    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public RingtoneDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds));
    }

    private RingtoneDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                  Object[] bindings) {
        // The order here is cancel (4), alarm (2), notification (3), ringtone (1), matching the
        // base constructor; swapping two would expose each button under the other's field.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (Button) bindings[2]
                , (Button) bindings[3]
                , (Button) bindings[1]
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
            mDirtyFlags = 0x1L;
        }
        // Sets the single bit this binding uses, so it reports pending work until the next pass.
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
