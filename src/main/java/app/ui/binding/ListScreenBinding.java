/*
 * Declares the views of a list screen along with two display flags, showEmpty and showLoading.
 * Subclasses store the flags through the two abstract setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListScreenBinding extends ViewDataBinding {
    /**
     * Both flags are protected so a subclass can read them when it applies its bindings. Both
     * start false.
     */
    protected boolean mShowEmpty;
    protected boolean mShowLoading;
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final TextView titleText;

    /**
     * The TextView argument comes second but is stored as titleText. The RecyclerView comes third.
     */
    protected ListScreenBinding(Object bindingComponent, View view, int i, RelativeLayout relativeLayout, TextView textView,
                             RecyclerView recyclerView, Toolbar toolbar) {
        super(bindingComponent, view, i);
        this.rootLayout = relativeLayout;
        this.titleText = textView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * A subclass decides how this flag reaches the views. Nothing in this class reads it.
     */
    public abstract void setShowEmpty(boolean showEmpty);

    public abstract void setShowLoading(boolean showLoading);

}
