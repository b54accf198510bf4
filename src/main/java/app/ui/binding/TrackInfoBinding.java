/*
 * Concrete binding for a track-information layout that finds seven TextViews by id under a
 * LinearLayout root and binds nothing else, so its rebind pass only clears mDirtyFlags. The
 * eight-slot array holds the root at 0 and the text views at 1 to 7, and the private constructor
 * reorders them into the parameters of TrackInfoBaseBinding. setVariable and onFieldChange always
 * return false.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garnelin.ringdevotionalnowring.R;

public class TrackInfoBinding extends TrackInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match the index cast in the private constructor.
        sViewsWithIds.put(R.id.file_path, 1);
        sViewsWithIds.put(R.id.file_name, 2);
        sViewsWithIds.put(R.id.file_size, 3);
        sViewsWithIds.put(R.id.file_format, 4);
        sViewsWithIds.put(R.id.track_length, 5);
        sViewsWithIds.put(R.id.bitrate, 6);
        sViewsWithIds.put(R.id.sampling_rate, 7);
    }

    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public TrackInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes,
                sViewsWithIds));
    }

    private TrackInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Views are passed by id as bitrate, file format, file name, file path, file size,
        // sampling rate and track length, which is the order the superclass constructor receives
        // them in.
        super(bindingComponent, root, 0
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (TextView) bindings[5]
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
            // Sets the single bit this binding uses, so it reports pending work until the next
            // pass clears it.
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
