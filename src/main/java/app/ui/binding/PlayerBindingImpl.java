/*
 * Builds a PlayerBinding from an inflated player layout with no variables. Twenty-three view ids
 * map to slots 1 to 23, mapBindings fills a 24-slot array with the root LinearLayout at slot 0,
 * and the private constructor casts each slot into the base constructor's arguments. The dirty
 * word is the only state. invalidateAll sets it and schedules a rebind, and executeBindings only
 * clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.widget.MyDiskView;
import com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable.MaterialPlayPauseButton;

import ixbezo.bananaone.ui.widget.medium.AdaptiveNativeAdsLayout;

public class PlayerBindingImpl extends PlayerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot. The constructor relies on these exact numbers, so renumbering
     * an entry means changing the matching cast.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

   static {
        // Slot 1 is the RelativeLayout passed last to the base constructor, which becomes
        // flipperLayout.
        sViewsWithIds.put(R.id.myViewFlipper, 1);
        sViewsWithIds.put(R.id.myLayoutFront, 2);
        sViewsWithIds.put(R.id.myDiskView, 3);
        sViewsWithIds.put(R.id.myNativeAdsLayout, 4);
        sViewsWithIds.put(R.id.myProgressBarLoading, 5);
        // Slots 6 and 7 hold the title and the description. The constructor passes slot 7 before
        // slot 6, so each lands in the right field given the base constructor's order.
        sViewsWithIds.put(R.id.myTextViewMediaTitle, 6);
        sViewsWithIds.put(R.id.myTextViewMediaDes, 7);
        sViewsWithIds.put(R.id.myImageButtonRingtone, 8);
        sViewsWithIds.put(R.id.myImageButtonDefaultAlarm, 9);
        sViewsWithIds.put(R.id.myImageButtonDefaultNotification, 10);
        sViewsWithIds.put(R.id.myImageButtonMore, 11);
        sViewsWithIds.put(R.id.curTimeTv, 12);
        sViewsWithIds.put(R.id.mBigSeekbar, 13);
        sViewsWithIds.put(R.id.durationTv, 14);
        sViewsWithIds.put(R.id.guideline1, 15);
        sViewsWithIds.put(R.id.guideline2, 16);
        sViewsWithIds.put(R.id.guideline3, 17);
        sViewsWithIds.put(R.id.guideline4, 18);
        // Slots 19 to 23 are shuffle, prev, play-pause, next and repeat. Next (22) is passed
        // first, then prev (20), repeat (23) and shuffle (19).
        sViewsWithIds.put(R.id.myButtonShuffle, 19);
        sViewsWithIds.put(R.id.myButtonPrev, 20);
        sViewsWithIds.put(R.id.myPlayPauseView, 21);
        sViewsWithIds.put(R.id.myButtonNext, 22);
        sViewsWithIds.put(R.id.myButtonRepeat, 23);
    }

    public PlayerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // There are 24 slots: the root at 0 and the ids at 1 to 23. Adding an id means raising
        // this count.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 24, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        // There are no variables, so the bind pass only resets the pending state.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only after invalidateAll and before the next executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 alone marks the binding stale. requestRebind queues the pass that clears it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private PlayerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot casts must match the types mapped above. For example, slot 13, R.id.mBigSeekbar, is
        // cast to SeekBar and becomes bigSeekBar, and slot 4, R.id.myNativeAdsLayout, becomes
        // nativeAdsLayout.
        super(bindingComponent, view, 0, (TextView) bindings[12], (TextView) bindings[14], (Guideline) bindings[15], (Guideline) bindings[16], (Guideline) bindings[17], (Guideline) bindings[18], (SeekBar) bindings[13], (ImageButton) bindings[22], (ImageButton) bindings[20], (ImageButton) bindings[23], (ImageButton) bindings[19], (MyDiskView) bindings[3], (ImageButton) bindings[9], (ImageButton) bindings[10], (ImageButton) bindings[11], (ImageButton) bindings[8], (ConstraintLayout) bindings[2], (AdaptiveNativeAdsLayout) bindings[4], (MaterialPlayPauseButton) bindings[21],
                (ProgressBar) bindings[5], (TextView) bindings[7], (TextView) bindings[6], (RelativeLayout)
                        bindings[1]);
        // Starts with every bit set, then invalidateAll narrows the word to 1 and requests the
        // first rebind.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag. setRootTag then attaches this binding to the root view.
        this.mboundView0.setTag(null);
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
