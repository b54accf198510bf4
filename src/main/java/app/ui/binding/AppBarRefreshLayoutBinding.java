/*
 * Concrete binding that switches contentLayout between VISIBLE and GONE from the inherited visible
 * flag. Construction maps seven slots: index 0 is the CoordinatorLayout root, 1 is the content
 * layout found by its layout tag, and 2 to 6 are the views listed in sViewsWithIds. setVisible
 * stores the flag, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the bits under the lock, and it touches the view only if one of
 * the two bits is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.widget.LoadingLayout;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarRefreshLayoutBinding extends AppBarRefreshBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to binding-array slots; each slot number here must match the index cast in
        // the private constructor, or the cast picks the wrong view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.swipe_container, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
        sViewsWithIds.put(R.id.progress_view, 5);
        sViewsWithIds.put(R.id.myLayoutLoading, 6);
    }

    private final CoordinatorLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public AppBarRefreshLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 and 1 come from layout tags and 2 to 6 from the id table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes,
                sViewsWithIds));
    }

    private AppBarRefreshLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[2]
                , (LoadingLayout) bindings[6]
                , (LinearLayout) bindings[1]
                , (CircularProgressView) bindings[5]
                , (RecyclerView) bindings[4]
                , (SwipeRefreshLayout) bindings[3]
        );
        // The root is kept privately. Its tag and the content layout's tag are cleared because
        // they only served to locate the views.
        this.mRootLayout = (CoordinatorLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.contentLayout.setTag(null);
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
            // Replaces the flags rather than ORing into them, so a pending visible change is
            // folded into the full rebind, which recomputes visibility anyway.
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
        // Read after the flags are cleared, so a setVisible that lands now sets 0x1 again and
        // requests another pass.
        boolean showViews = visible;
        long flagSet3 = 0;
        int contentLayout_visibleGone = 0;
        // A visible change (0x1) or a full invalidate (0x2) both recompute visibility; for
        // example, setVisible(false) leaves dirtyFlags at 0x1, so contentLayout becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            // The added 0x8 or 0x4 bit records which branch was taken. The check below masks with
            // 0x3, so it passes exactly when the test above did.
            flagSet3 = ((dirtyFlags & 0x3L) != 0) ? (showViews) ? (dirtyFlags | 0x8L) : (dirtyFlags | 0x4L) : dirtyFlags;


            contentLayout_visibleGone = (showViews) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((flagSet3 & 0x3L) != 0) {

            this.contentLayout.setVisibility(contentLayout_visibleGone);
        }
    }

    /** Shows or hides the content layout at the next rebind. */
    public void setVisible(boolean visible) {
        // The field is written before the dirty bit is set under the lock, so the scheduled
        // executeBindings, which reads the field after taking that lock, sees the new value.
        this.visible = visible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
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
