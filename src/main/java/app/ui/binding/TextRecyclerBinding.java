/*
 * Abstract data-binding base that exposes a TextView and a RecyclerView, with a visible flag that
 * subclasses store through setVisible and apply to the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for a layout with a text view and a recycler view.
 */
public abstract class TextRecyclerBinding extends ViewDataBinding {
    public final TextView textView;
    public final RecyclerView recyclerView;
    /**
     * Defaults to false; it is read by the subclass when it rebinds.
     */
    protected boolean visible;

    protected TextRecyclerBinding(Object bindingComponent, View root,
                                  int localFieldCount, TextView textView,
                                  RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.recyclerView = recyclerView;
    }

    public abstract void setVisible(boolean visible);
}
