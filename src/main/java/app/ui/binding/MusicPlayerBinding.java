/*
 * Data-binding class for a LinearLayout root that includes the small player panel and holds a drag
 * view. It maps three slots once, hands the included PlayerPanelBinding and the drag view to the
 * SlidingPanelContentBinding base, and ties its own dirty state to that child, so invalidation,
 * pending checks and binding passes all reach both.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;

/**
 * Binds the sliding panel's content and forwards rebinds to the included player controls. It has
 * no variables of its own.
 */
public class MusicPlayerBinding extends SlidingPanelContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Sized to the three slots mapBindings fills: the root, the included panel and the drag
        // view.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include under the root, slot 0, fills slot 1 with the player controls' binding.
        sIncludes.setIncludes(0, new String[]{"layout_small_music_player_panel"}, new int[]{1},
                new int[]{R.layout.layout_small_music_player_panel});
        sViewsWithIds = new android.util.SparseIntArray();
        // The drag view is found by its id and placed in slot 2.
        sViewsWithIds.put(R.id.dragView, 2);
    }

    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public MusicPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns the array the private constructor
        // unpacks: slot 0 root, slot 1 the included binding, slot 2 the drag view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes,
                sViewsWithIds));
    }

    private MusicPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Reserves one observable field slot, though onFieldChange below reports no change for any
        // field.
        super(bindingComponent, root, 1
                , (View) bindings[2]
                , (PlayerPanelBinding) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        // The root's binding tag is cleared, then setRootTag stores this binding on the root so it
        // can be found from the view later.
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
        // Pending work in the included controls counts as pending for this binding too.
        return playerControls.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit this class uses, since it has no variables.
            mDirtyFlags = 0x2L;
        }
        // The child's full-rebind bit has to be set too, or a rebind of this layout would leave
        // the panel's progress bar as it was.
        playerControls.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the panel's pending bindings within the same pass instead of waiting for its own
        // scheduled pass.
        ViewDataBinding.executeBindingsOn(playerControls);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is handled here, so a buffering value set on this binding reaches nothing;
        // it has to go to playerControls.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
