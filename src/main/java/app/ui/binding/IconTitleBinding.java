/*
 * Abstract data-binding base that exposes an ImageView icon, a TextView title and their
 * LinearLayout container as public final fields; a subclass finds the three views and passes them
 * in that order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout with an icon and a title.
 */
public abstract class IconTitleBinding extends ViewDataBinding {

    public final ImageView icon;
    public final TextView title;
    public final LinearLayout container;

    protected IconTitleBinding(Object bindingComponent, View root, int localFieldCount,
                               ImageView icon, TextView title, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.title = title;
        this.container = container;
    }

}
