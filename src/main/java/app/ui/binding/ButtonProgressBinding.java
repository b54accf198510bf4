/*
 * Abstract data-binding base that exposes a button and a progress bar, plus a visible flag;
 * subclasses implement setVisible to decide how the flag maps onto the two views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout with a button and a progress bar.
 */
public abstract class ButtonProgressBinding extends ViewDataBinding {
    public final Button button;
    public final ProgressBar progressBar;
    protected boolean visible;


    protected ButtonProgressBinding(Object bindingComponent, View root,
                                    int localFieldCount, Button button,
                                    ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.progressBar = progressBar;
    }

    /**
     * Returns the last value stored by setVisible, which is false until the first call.
     */
    public boolean getVisible() {
        return visible;
    }

    public abstract void setVisible(boolean ShowViews);

}
