/*
 * Concrete binding that swaps a button and a progress bar: when visible is true the progress bar
 * shows and the button is gone, and the reverse when it is false. All three slots come from layout
 * tags, because sViewsWithIds is null. Calling setVisible, or setVariable with id 3, stores the
 * flag, sets dirty bit 0x1, notifies observers of property 3 and requests a rebind. invalidateAll
 * sets bit 0x2, and executeBindings applies both visibilities whenever either bit is pending.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public class ButtonProgressLayoutBinding extends ButtonProgressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final RelativeLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public ButtonProgressLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots filled from layout tags: root at 0, progress bar at 1, button at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes,
                sViewsWithIds));
    }

    private ButtonProgressLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (ProgressBar) bindings[1]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.button.setTag(null);
        this.progressBar.setTag(null);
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
            // Bit 0x2 is the full-refresh bit, kept apart from the setter's 0x1; the mask 0x3 in
            // executeBindings covers both.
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
        long flagSet7 = 0;
        int button_visibleGone = 0;
        int progressBar_visibleGone = 0;
        // For example, a fresh binding has dirtyFlags 0x2 and visible false, so the first pass
        // shows the button and hides the progress bar.
        if ((dirtyFlags & 0x3L) != 0) {

            // The bits 0x8|0x20 or 0x4|0x10 record the branch chosen for each view; the later test
            // masks them off with 0x3.
            flagSet7 = ((dirtyFlags & 0x3L) != 0) ? (showViews) ? (dirtyFlags | 0x8L | 0x20L) : (dirtyFlags | 0x4L | 0x10L) : dirtyFlags;


            // the button hides while the progress bar shows
            button_visibleGone = (showViews) ? android.view.View.GONE : android.view.View.VISIBLE;
            progressBar_visibleGone = (showViews) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((flagSet7 & 0x3L) != 0) {

            this.button.setVisibility(button_visibleGone);
            this.progressBar.setVisibility(progressBar_visibleGone);
        }
    }

    @Override
    public void setVisible(boolean ShowViews) {
        this.visible = ShowViews;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 3 changed, before the rebind runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 3 is accepted, and the value is unboxed, so a null Boolean throws
        // NullPointerException; any other id returns false.
        if (variableId == 3) {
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
