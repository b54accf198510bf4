/*
 * Builds an AudioCutterBinding from an inflated layout. A static table gives each view id a slot,
 * mapBindings fills an array of views by slot, and the private constructor casts each slot into
 * the matching base-class argument. The layout declares no variables or observed fields, so the
 * only state is one dirty-flag word. invalidateAll sets that word and executeBindings clears it,
 * with no views updated in between.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable.MaterialPlayPauseButton;
import com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter.MarkerView;
import com.garnelin.ringdevotionalnowring.ui.widget.mp3cutter.WaveformView;
import com.google.android.material.appbar.AppBarLayout;

public class AudioCutterBindingImpl extends AudioCutterBinding {
    /**
     * Null tells mapBindings that this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root view, so entries start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Nonzero while a rebind is pending. Every read and write happens under the instance lock.
     */
    private long mDirtyFlags;
    /**
     * The root LinearLayout in slot 0. It is kept only so its tag can be cleared during
     * construction.
     */
    private final LinearLayout mboundView0;

    static {
        // Slots 1 through 19 are listed here, which is why mapBindings is asked for 20 slots
        // below.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.waveform, 3);
        sViewsWithIds.put(R.id.startmarker, 4);
        sViewsWithIds.put(R.id.endmarker, 5);
        // This id comes from a different R class than the others but is mapped the same way, to
        // slot 6, which the constructor reads as infoText.
        sViewsWithIds.put(com.mopub.mobileads.R.id.info, 6);
        sViewsWithIds.put(R.id.mark_start, 7);
        sViewsWithIds.put(R.id.starttext, 8);
        sViewsWithIds.put(R.id.mark_end, 9);
        sViewsWithIds.put(R.id.endtext, 10);
        sViewsWithIds.put(R.id.guideline1, 11);
        sViewsWithIds.put(R.id.guideline2, 12);
        sViewsWithIds.put(R.id.guideline3, 13);
        sViewsWithIds.put(R.id.guideline4, 14);
        sViewsWithIds.put(R.id.myButtonSave, 15);
        sViewsWithIds.put(R.id.myButtonPrev, 16);
        sViewsWithIds.put(R.id.myPlayPauseView, 17);
        sViewsWithIds.put(R.id.myButtonNext, 18);
        sViewsWithIds.put(R.id.myButtonRefresh, 19);
    }

    public AudioCutterBindingImpl(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree under view and returns a 20-slot array filled from
        // sViewsWithIds. The private constructor then picks each slot by index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 20, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 0 marks the binding stale. requestRebind then schedules executeBindings,
            // which clears the bit again.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private AudioCutterBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each slot index matches an id from the static table. For example, R.id.endmarker is slot
        // 5 and becomes endMarker, and R.id.myButtonNext is slot 18 and is passed first among the
        // ImageButtons, so it becomes nextButton. Slot 17 is the MaterialPlayPauseButton.
        super(bindingComponent, view, 0, (AppBarLayout) bindings[1], (MarkerView) bindings[5], (EditText) bindings[10], (Guideline) bindings[11], (Guideline) bindings[12], (Guideline) bindings[13], (Guideline) bindings[14], (TextView) bindings[6], (TextView) bindings[9], (TextView) bindings[7], (ImageButton) bindings[18], (ImageButton) bindings[16], (ImageButton) bindings[19], (ImageButton) bindings[15], (MaterialPlayPauseButton) bindings[17], (MarkerView) bindings[4], (EditText) bindings[8], (Toolbar) bindings[2], (WaveformView) bindings[3]);
        // All bits set means everything is stale until invalidateAll narrows the word to 1 two
        // lines later.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag so it no longer carries its layout marker. setRootTag then stores
        // this binding on the root view.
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
