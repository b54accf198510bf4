/*
 * Concrete binding that shows or hides the TextView from the visible flag and leaves the
 * RecyclerView's visibility alone. The RelativeLayout root is slot 0, the text view is slot 1
 * through its layout tag, and the recycler is slot 2 through sViewsWithIds. Calling setVisible, or
 * setVariable with id 2, sets dirty bit 0x1 and requests a rebind. invalidateAll sets 0x2, and
 * executeBindings applies VISIBLE or GONE whenever either bit is pending.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garnelin.ringdevotionalnowring.R;

/**
 * Bind content layout to Text and Recycler View
 */
public class TextRecyclerLayoutBinding extends TextRecyclerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the recycler is found by id; the root and the text view come from layout tags.
        sViewsWithIds.put(R.id.recyclerview, 2);
    }

    private final RelativeLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public TextRecyclerLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes,
                sViewsWithIds));
    }

    private TextRecyclerLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (RecyclerView) bindings[2]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Clears the locating tag of the text view, the one view this binding updates.
        this.textView.setTag(null);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showViews = visible;
        long flagSet4 = 0;
        int textView_visibleGone = 0;
        // For example, after setVisible(true) the flags are 0x1, so the text view is set VISIBLE;
        // the first pass after construction sees 0x2 and the default false, so it hides the view.
        if ((dirtyFlags & 0x3L) != 0) {

            // The 0x8 or 0x4 bit records the branch; the next test masks with 0x3, so it matches
            // the test above.
            flagSet4 = ((dirtyFlags & 0x3L) != 0) ? (showViews) ? (dirtyFlags | 0x8L) : (dirtyFlags | 0x4L) : dirtyFlags;


            textView_visibleGone = (showViews) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((flagSet4 & 0x3L) != 0) {

            this.textView.setVisibility(textView_visibleGone);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 2 before the rebind runs.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a null value fails when it is unboxed.
        if (variableId == 2) {
            setVisible((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
