/*
 * Data-binding class for the small player panel: it maps eleven view slots once, exposes ten views
 * as public fields and binds one value, the buffering flag, to the progress bar's indeterminate
 * mode. setBuffering, directly or through setVariable with id 4, stores the flag, sets dirty bit
 * 0x1 and asks for a rebind. executeBindings then takes and clears the flags under the lock and
 * applies the stored flag when bit 0x1 or 0x2 is set, so every route to the bar passes through
 * that one check.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;
import com.garnelin.ringdevotionalnowring.ui.widget.MyDiskView;
import com.garnelin.ringdevotionalnowring.ui.widget.materialplaypausedrawable.MaterialPlayPauseButton;
import com.like.LikeButton;

/**
 * Binds the small player panel. While buffering is set, the progress bar runs indeterminate.
 * Dirty bits: 0x1 is the buffering flag, 0x2 a full rebind.
 */
public class PlayerPanelBinding extends ViewDataBinding {

    /**
     * The panel includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1, the progress bar, is found by its tag, so it has no id entry.
        sViewsWithIds.put(R.id.myLayoutCollapsedHeader, 2);
        sViewsWithIds.put(R.id.myImageViewAlbum, 3);
        sViewsWithIds.put(R.id.myTextViewTitle, 4);
        sViewsWithIds.put(R.id.myTextViewArtist, 5);
        sViewsWithIds.put(R.id.myImageButtonPlaying, 6);
        sViewsWithIds.put(R.id.myImageButtonQueue, 7);
        sViewsWithIds.put(R.id.myLayoutExpandedHeader, 8);
        sViewsWithIds.put(R.id.myImageButtonDown, 9);
        sViewsWithIds.put(R.id.myLikeButton, 10);
    }

    public final MyDiskView albumImage;
    public final TextView artistText;
    public final ImageButton buttonDown;
    public final MaterialPlayPauseButton buttonPlaying;
    public final ImageButton buttonQueue;
    public final LinearLayout collapsedHeader;
    public final LinearLayout expandedHeader;
    public final LikeButton likeButton;
    public final ProgressBar progressBar;
    public final TextView titleText;
    private final LinearLayout mRootLayout;
    /**
     * Starts false, so the first pass makes the bar determinate.
     */
    private boolean mBuffering;
    /**
     * -1 marks every bit dirty, so the first pass sets the progress bar.
     */
    private long mDirtyFlags = -1L;

    public PlayerPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots: the root at 0, the progress bar at 1 and ids from slot 2 to slot 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes,
                sViewsWithIds));
    }

    private PlayerPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // Zero observable field slots: nothing is watched, which is why onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        // Clearing the tags on the root and the progress bar removes the binding markers from the
        // layout.
        this.progressBar.setTag(null);
        this.collapsedHeader = (LinearLayout) bindings[2];
        this.albumImage = (MyDiskView) bindings[3];
        this.titleText = (TextView) bindings[4];
        this.artistText = (TextView) bindings[5];
        this.buttonPlaying = (MaterialPlayPauseButton) bindings[6];
        this.buttonQueue = (ImageButton) bindings[7];
        this.expandedHeader = (LinearLayout) bindings[8];
        this.buttonDown = (ImageButton) bindings[9];
        this.likeButton = (LikeButton) bindings[10];
        setRootTag(root);
        // This replaces the initial -1 with 0x2 before any pass runs; 0x2 still meets mask 0x3, so
        // the first pass still sets the bar.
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
            // Full-rebind bit. It falls inside mask 0x3 together with the buffering bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a setBuffering that arrives
            // after this point sets a fresh bit and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After setBuffering(true) alone the flags are 0x1, and 0x1 & 0x3 is 1, so the bar turns
        // indeterminate; with flags 0 the bar is left as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            // The flag is read when the pass runs, so several setBuffering calls before one pass
            // end in the last value only.
            this.progressBar.setIndeterminate(mBuffering);
        }
    }

    public void setBuffering(boolean buffering) {
        this.mBuffering = buffering;
        synchronized (this) {
            // OR-ing keeps a pending 0x2 from invalidateAll instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        // 4 is the property id raised for buffering.
        notifyPropertyChanged(4);
        // Schedules a binding pass rather than touching the progress bar now.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 4) {
            // Unboxing fails on a null value with NullPointerException, and a value that is not a
            // Boolean throws ClassCastException.
            setBuffering((Boolean) variable);
            return true;
        }
        // Any other id returns false, telling the caller this binding does not take that variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change is ever reported.
        return false;
    }
}
